package app.common;

public class IntParser {

    public static int parseToInt(String string) {
        // The long value is narrowed to int by the cast.
        return (int) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong(string);
    }
}
