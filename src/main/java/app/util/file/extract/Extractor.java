package app.util.file.extract;

/**
 * アーカイブを展開するクラスのインターフェース。
 */
public interface Extractor {

    /**
     * 展開に使うパスワードを設定する。
     *
     * @param password パスワード。不要な場合はnull。
     */
    void setPassword(String password);

    /**
     * アーカイブを展開する。
     */
    void extract();
}
