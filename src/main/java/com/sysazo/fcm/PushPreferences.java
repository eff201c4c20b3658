/*
 * Keeps each push type's on/off choice in the FIRE_BASE_PUSH preferences and keeps the matching
 * Firebase topic subscription in step with it.
 */
package com.sysazo.fcm;

import android.content.Context;

import app.common.PreferenceUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sysazo.core.PlanStatus;

public class PushPreferences {

    /**
     * Changes the topic subscription and stores the flag in one call, so the subscription and the
     * setting are set together.
     */
    public static void setPushEnabled(Context context, PushType type, boolean isEnabled) {
        if (isEnabled) {
            FirebaseMessaging.getInstance().subscribeToTopic(type.getTopic());
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(type.getTopic());
        }
        PreferenceUtils.putBoolean(
                context, "FIRE_BASE_PUSH", type.prefKey, isEnabled);
    }

    /**
     * A type that has never been set reads as disabled.
     */
    public static boolean isPushEnabled(Context context, PushType type) {
        return PreferenceUtils.getBoolean(
                context, "FIRE_BASE_PUSH", type.prefKey, false);
    }

    /**
     * Only the first call for a type has any effect, so a stored choice is never overwritten by a
     * default.
     */
    public static void setPushEnabledIfNotSet(Context context, PushType type, boolean isEnabled) {
        if (PreferenceUtils.hasPreference(context, "FIRE_BASE_PUSH", type.prefKey)) {
            return;
        }
        setPushEnabled(context, type, isEnabled);
    }

    /**
     * INFORMATION acts as the master switch, and when it is on exactly one of the member and free
     * topics is subscribed. For example, a paid plan with INFORMATION on gives member true and
     * free false; with INFORMATION off, both are false.
     */
    public static void applyInformationPushSetting(Context context) {
        boolean isMember = PlanStatus.getPlan() != PlanStatus.PlanType.FREE;
        if (isPushEnabled(context, PushType.INFORMATION)) {
            setPushEnabled(context, PushType.INFORMATION_MEMBER, isMember);
            setPushEnabled(context, PushType.INFORMATION_FREE, !isMember);
        } else {
            setPushEnabled(context, PushType.INFORMATION_MEMBER, false);
            setPushEnabled(context, PushType.INFORMATION_FREE, false);
        }
    }


}
