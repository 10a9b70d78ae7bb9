/*
 * Wraps Context.registerReceiver with the RECEIVER_NOT_EXPORTED flag for each activity that
 * listens with an AppBroadcastReceiver, and also wraps two JobInfo.Builder requirement setters.
 * Every method is static and makes one platform call, so the class keeps no state, and the caller
 * keeps ownership of the receiver and the filter.
 */
package app.handlers;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;

import com.taldarel.app.activityclass.AddCoinActivity;
import com.taldarel.app.activityclass.BActivity;
import com.taldarel.app.activityclass.DashboardActivity;
import com.taldarel.app.activityclass.DesawarBPActivity;
import com.taldarel.app.activityclass.DesawarTurnaActivity;
import com.taldarel.app.activityclass.DisawarActivity;
import com.taldarel.app.activityclass.ForPassActivity;
import com.taldarel.app.activityclass.GameValuesActivity;
import com.taldarel.app.activityclass.NewPassActivity;
import com.taldarel.app.activityclass.OTPActivity;
import com.taldarel.app.activityclass.PMethodActivity;
import com.taldarel.app.activityclass.PlayingActivity;
import com.taldarel.app.activityclass.RegistrationActivity;
import com.taldarel.app.activityclass.SLBPActivity;
import com.taldarel.app.activityclass.SLTurnamentActivity;
import com.taldarel.app.activityclass.SPinActivity;
import com.taldarel.app.activityclass.SignInActivity;
import com.taldarel.app.activityclass.TCoinActivity;
import com.taldarel.app.activityclass.TableActivity;
import com.taldarel.app.activityclass.TakeOutActivity;
import com.taldarel.app.activityclass.TurnamentActivity;
import com.taldarel.app.activityclass.UPIDActivity;
import com.taldarel.app.activityclass.UserHelpActivity;
import com.taldarel.app.activityclass.UserInfoActivity;
import com.taldarel.app.activityclass.VerifyingActivity;
import com.taldarel.app.activityclass.WelcomeActivity;
import com.taldarel.app.activityclass.WonHistoryActivity;

import util.AppBroadcastReceiver;

/** Helpers that register not-exported receivers and set job requirements. */
public abstract class ReceiverRegistrar {
    /**
     * With RECEIVER_NOT_EXPORTED the receiver gets broadcasts sent from within this app and the
     * system's protected broadcasts, but none that other apps send.
     */
    public static void registerAddCoinReceiver(AddCoinActivity a, AppBroadcastReceiver r, IntentFilter f) {
        // The registerReceiver form that takes an int flags argument exists from API level 33.
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Registration is tied to the activity's Context, so the activity must unregister the same
     * receiver before it is destroyed, or the receiver leaks and the platform logs an error.
     */
    public static void registerBActivityReceiver(BActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * No Handler argument is given, so onReceive runs on the activity's main thread.
     */
    public static void registerDashboardReceiver(DashboardActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerDesawarBPReceiver(DesawarBPActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerDesawarTurnaReceiver(DesawarTurnaActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerDisawarReceiver(DisawarActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerForPassReceiver(ForPassActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerGameValuesReceiver(GameValuesActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerNewPassReceiver(NewPassActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerOTPReceiver(OTPActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerPMethodReceiver(PMethodActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerPlayingReceiver(PlayingActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * The IntentFilter decides which actions reach the receiver, yet with this flag an action sent
     * by another app is dropped even when the filter lists it.
     */
    public static void registerRegistrationReceiver(RegistrationActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerSLBPReceiver(SLBPActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerSLTurnamentReceiver(SLTurnamentActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerSPinReceiver(SPinActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Each method differs only in its parameter type, so a call with the wrong activity type fails
     * to compile instead of registering on the wrong screen.
     */
    public static void registerSignInReceiver(SignInActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerTCoinReceiver(TCoinActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerTableReceiver(TableActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * A sticky broadcast that matches the filter is delivered as soon as the receiver is
     * registered, before any new broadcast arrives.
     */
    public static void registerTakeOutReceiver(TakeOutActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerTurnamentReceiver(TurnamentActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerUPIDReceiver(UPIDActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerUserHelpReceiver(UserHelpActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerUserInfoReceiver(UserInfoActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerVerifyingReceiver(VerifyingActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerWelcomeReceiver(WelcomeActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerWonHistoryReceiver(WonHistoryActivity a, AppBroadcastReceiver r, IntentFilter f) {
        a.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * With true the job runs only while the device is not in a low-battery state, and false
     * removes that requirement; the setter exists from API level 26.
     */
    public static void requireBatteryNotLow(JobInfo.Builder b, boolean v) { b.setRequiresBatteryNotLow(v); }
    /**
     * With true the job waits until storage is no longer reported low, and false removes that
     * requirement.
     */
    public static void requireStorageNotLow(JobInfo.Builder b, boolean v) { b.setRequiresStorageNotLow(v); }
}
