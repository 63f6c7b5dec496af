/*
 * Runs separate checks that suggest root access on the device, and computes a fingerprint of the
 * app's signing certificates. canExecuteSu tries to start su, hasRootFiles looks for paths taken
 * from string resources, and canRunSuShell runs a command from resources with su as its argument
 * and watches for output. The methods share no state and can be called in any order.
 */
package com.lge.lgworld.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.lge.lgworld.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootDetector {

    public static final String TAG = "p";

    public static boolean canExecuteSu() {
        try {
            // exec throws when no su binary can be started, so a successful start counts as root;
            // the process is destroyed at once without waiting for it, and any Error or Exception
            // gives false.
            Runtime.getRuntime().exec("su").destroy();
            return true;
        } catch (Error e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasRootFiles(Context a_oContext) {
        boolean result = false;
        // The nineteen paths come from string resources dummy_00 to dummy_18, so the list can
        // change without touching this code.
        String[] ROOT_PATH_VALUES = new String[] {

                a_oContext.getResources().getString(R.string.dummy_00),
                a_oContext.getResources().getString(R.string.dummy_01),
                a_oContext.getResources().getString(R.string.dummy_02),
                a_oContext.getResources().getString(R.string.dummy_03),
                a_oContext.getResources().getString(R.string.dummy_04),
                a_oContext.getResources().getString(R.string.dummy_05),
                a_oContext.getResources().getString(R.string.dummy_06),
                a_oContext.getResources().getString(R.string.dummy_07),
                a_oContext.getResources().getString(R.string.dummy_08),
                a_oContext.getResources().getString(R.string.dummy_09),
                a_oContext.getResources().getString(R.string.dummy_10),
                a_oContext.getResources().getString(R.string.dummy_11),
                a_oContext.getResources().getString(R.string.dummy_12),
                a_oContext.getResources().getString(R.string.dummy_13),
                a_oContext.getResources().getString(R.string.dummy_14),
                a_oContext.getResources().getString(R.string.dummy_15),
                a_oContext.getResources().getString(R.string.dummy_16),
                a_oContext.getResources().getString(R.string.dummy_17),
                a_oContext.getResources().getString(R.string.dummy_18) };

        int i = 0;
        while (i < ROOT_PATH_VALUES.length) {
            File file = new File(ROOT_PATH_VALUES[i]);
            if (file != null && file.exists()) {
                result = true;
                break;
            }
            i++;
        }

        return result;
    }

    // Runs the command from the resources and reports whether it printed anything.
    public static boolean canRunSuShell(Context a_oContext) {
        boolean result = false;

        String w_strCheck = a_oContext.getResources().getString(R.string.check);

        String w_strSu = a_oContext.getResources().getString(R.string.su);

        Process process = null;
        try {
            // An argument array runs the check command directly with the su string as its single
            // argument, with no shell parsing.
            String[] args = { w_strCheck, w_strSu };

            process = Runtime.getRuntime().exec(args);

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));

            // Only the first output line is read; any line means true, and end of stream with no
            // output (null) means false.
            String line = br.readLine();

            result = (line != null);

        } catch (Throwable t) {

            result = false;
        } finally {
            // Whether reading succeeded or threw, the process is destroyed here so it does not
            // outlive the check.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    // Product of the hash codes of all signing certificates, 0 on failure.
    @SuppressLint("PackageManagerGetSignatures")
    public static int getSignatureHash(Context ctx) {
        int hash = 0;

        try {
            Signature[] signatures = null;

            // From API 28 signers come from signingInfo; if that lookup throws, signatures stays
            // null and the older GET_SIGNATURES query below runs instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    signatures = ctx.getPackageManager().getPackageInfo(
                            ctx.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES
                    ).signingInfo.getApkContentsSigners();
                } catch (Throwable ignored) {
                }

            }

            if (signatures == null) {
                signatures = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures;
            }

            // The product does not depend on signer order and wraps silently on int overflow; one
            // signer yields its own hashCode, and an exception leaves 0.
            int k = 1;
            for (Signature sig : signatures) {
                k = k * sig.hashCode();
            }

            hash = k;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hash;
    }

}
