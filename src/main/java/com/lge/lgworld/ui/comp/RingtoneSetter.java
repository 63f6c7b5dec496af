/*
 * Click handler that applies one content item as a ringtone. For watch items, whose first app has
 * device type "W", it either copies the file to storage, pushes it to the watch through the bridge
 * client and then sets it there, or it starts a watch command service. For other items it looks up
 * the audio in the media store and opens the ringtone picker, a SIM chooser, a viewer or the sound
 * settings. INSTALL and UST_INSTALL_COMPLETE local broadcasts bracket the direct watch transfer.
 */
package com.lge.lgworld.ui.comp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lge.f.wman.bridge.Defaults;
import com.lge.f.wman.bridge.ResponseCallback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageManager;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.view.DebouncedClickListener;
import com.lge.watchstore.command.LunaCommand;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RingtoneSetter extends DebouncedClickListener {

    private static String TAG = "bk";
    private Context context;
    private Contents contents;

    public RingtoneSetter(Context context, Contents contents) {
        super();
        this.context = context;
        this.contents = contents;
    }

    /**
     * Broadcasts the start state, then copies the stored ringtone into the LGWorld/Ringtones
     * folder. The file name is built from the content id and the first app's file extension; for
     * example, id 123 with extension mp3 gives ws_123.mp3. The same name is used for the path on
     * the watch, so setRingtone must build it the same way.
     */
    private void copyRingtone()
    {
        try
        {
            broadcastInstallState(true);

            // Finds the ringtone's on-phone path by content id. A null map or a null path throws
            // here and lands in the catch below.
            Map ringtoneInfo = LgWorldStorageUtil.getAudioInfoByPath(this.context, this.contents.id);
            File ringtoneInPhoneDirFile = new File((String) ringtoneInfo.get("RINGTONE_PATH"));

            String targetFileName = "ws_" + this.contents.id + "." + this.contents.apps.get(0).file.ext;
            String targetPath = StorageManager.getInstance().getStorageRoot() + "/LGWorld" + "/Ringtones/" +
                    targetFileName;

            final File targetFile = new File(targetPath);
            StorageManager.getInstance().copyFile(ringtoneInPhoneDirFile, targetFile);

            // toUrl names the destination category for the transfer. watchFileDir is the path the
            // file will have on the watch, and it is sent inside the JSON payload.
            String toUrl = "system://" + "ringtones";
            String watchFileDir = "/media/internal/watchmanager/com.lge.wman/ringtones/" +
                    targetFileName;
            Uri ringtoneUriInTargetDir = Uri.fromFile(targetFile);
            // The watch manager package reads the local copy through this URI, so the grant must
            // come before sendFileRequest.
            this.context.grantUriPermission("com.lge.wman", ringtoneUriInTargetDir, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            
            // Send the file to the watch, then set it as the watch's ringtone
            Defaults.defaultClient.sendFileRequest(
                    context,
                    LunaCommand.COPY_RINGTONE.getUrl(),
                    "{\"mediaFile\":\"" + watchFileDir + "\", \"type\":\"ringtones\"}",
                    "receivedFile",
                    ringtoneUriInTargetDir,
                    toUrl,
                    new ResponseCallback() {
                        @Override
                        public void onResponse(boolean success, String result, int errorCode, String errorText) {
                            // The local copy is removed whether or not the transfer succeeded. The
                            // ringtone is set only after a successful transfer.
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            if (success) {
                                setRingtone();
                            } else {
                                broadcastInstallState(false);
                            }
                        }
                    });
        }
        catch (Exception e) {
            // A failure before the request is sent still sends the completion broadcast, so the
            // start broadcast is followed by one.
            e.printStackTrace();
            broadcastInstallState(false);
        }
    }

    /**
     * With two active SIMs, asks which SIM to set. Choice index 0 means SIM 1 and any other index
     * means SIM 2. With one SIM it goes straight to the picker for SIM 1.
     */
    private void showSimChooser(final android.net.Uri ringtoneUri)
    {
        if (DeviceInfo.isMultiSimDualActive())
        {
            String[] players = new String[2];
            players[0] = this.context.getString(R.string.sp_sim1_music_NORMAL);
            players[1] = this.context.getString(R.string.sp_sim2_music_NORMAL);

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.context);
            builder.setTitle(R.string.sp_set_as_ringtone_NORMAL);
            // An initial selection of -1 leaves no choice checked, so the listener fires only on a
            // real pick.
            builder.setSingleChoiceItems(players, -1, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    boolean isSim2 = which != 0;
                    RingtoneSetter.this.openRingtonePicker(ringtoneUri, isSim2);
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.button_string_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        else
        {
            openRingtonePicker(ringtoneUri, false);
        }
    }

    /**
     * Opens the settings ringtone picker, asking for ringtone type 8 for SIM 2 and type 1 for SIM
     * 1. The picker is not given the URI. On API levels below 23, the SIM 1 case skips the picker
     * and sets the default ringtone directly from the URI.
     */
    private void openRingtonePicker(android.net.Uri ringtoneUri, boolean isSim2)
    {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$RingtonePickerActivity");
        if (isSim2)
        {
            if ((SdkVersion.apiAtLeast28) || (SdkVersion.apiAtLeast26)) {
                intent.putExtra("android.intent.extra.ringtone.TYPE", 8);
            } else {
                intent.putExtra("android.intent.extra.ringtone.TYPE", 8);
            }
            try
            {
                this.context.startActivity(intent);
            }
            catch (ActivityNotFoundException e1) {
                DialogUtil.showActivityNotFound(this.context);
            }
        }
        else if (SdkVersion.apiAtLeast23)
        {
            intent.putExtra("android.intent.extra.ringtone.TYPE", 1);
            try
            {
                this.context.startActivity(intent);
            }
            catch (ActivityNotFoundException e2) {
                DialogUtil.showActivityNotFound(this.context);
            }
        }
        else
        {
            LgWorldStorageUtil.setDefaultRingtone(this.context, ringtoneUri);
        }
    }

    /**
     * Starts the watch command service with the command and the content details. On API 26 and
     * above it is started as a foreground service.
     */
    private void sendCommand(LunaCommand command)
    {
        Intent intent = new Intent();
        intent.setClassName(this.context, ActivityName.WATCH_COMMAND_SERVICE.getClassName());

        intent.putExtra("WatchManager_Command", command);
        // The file name is the id plus the extension from the codec; for example, id 123 with the
        // OGG codec gives 123.ogg.
        intent.putExtra("Ringtone File Name", this.contents.id + getRingtoneExtension());
        try {
            intent.putExtra("WatchManager_FILESIZE", Long.parseLong(this.contents.apps.get(0).file.size));
        } catch (Exception e) {
            e.printStackTrace();
            // A size that is missing or does not parse as a long is sent as 0.
            intent.putExtra("WatchManager_FILESIZE", 0);
        }
        intent.putExtra("WatchManager_APP_TITLE", this.contents.title);
        intent.putExtra("AppID", this.contents.id);
        intent.putExtra("APP_PACKAGE_NAME", this.contents.apps.get(0).name);
        intent.putExtra("APP_VERSIONCODE", this.contents.apps.get(0).iVersion);
        intent.putExtra("Notification_state", false);
        intent.putExtra("apiType", 2);
        intent.putExtra("isPreloadApp", false);
        if (SdkVersion.apiAtLeast26)
            this.context.startForegroundService(intent);
        else
            this.context.startService(intent);
    }
    
    /**
     * On start, sends INSTALL with Installing "true". On end, sends UST_INSTALL_COMPLETE with
     * Installing "false" and Install_Id. Both broadcasts carry applId, which is set to the content
     * id.
     */
    private void broadcastInstallState(boolean isStart) {
        Intent intent;
        if (isStart)
            intent = new Intent("com.lge.lgworld.intent.action.INSTALL");
        else {
            intent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
        }

        intent.putExtra("Installing", isStart ? "true" : "false");
        intent.putExtra("applId", this.contents.id);
        if (!isStart) {
            intent.putExtra("Install_Id", this.contents.id);
        }

        android.support.v4.content.LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    /**
     * Rebuilds the same ws_ file name as copyRingtone and asks the watch to use that path as its
     * ringtone. The title goes through JSONObject.quote so that quotes or backslashes in it keep
     * the payload valid JSON.
     */
    private void setRingtone() {
        String ringtoneFileName = "ws_" + this.contents.id + "." + this.contents.apps.get(0).file.ext;
        String watchFileDir = "/media/internal/watchmanager/com.lge.wman/ringtones/" +
                ringtoneFileName;

        Defaults.defaultClient.sendRequest(
                this.context,
                LunaCommand.SET_RINGTONE.getUrl(),
                "{\"settings\":{\"ringTonePath\":\"" + watchFileDir + "\",\"ringToneName\":" + JSONObject.quote(contents.title) + "}, \"category\":\"Media\"}",

                new ResponseCallback() {

                    @Override
                    public void onResponse(boolean success, String result, int errorCode, String errorText) {
                        // The toast is shown only on success. The completion broadcast always ends
                        // the install state.
                        if (success) {
                            ViewUtil.showToast(context, context.getString(R.string.msg_changed_ringtone));
                        }
                        broadcastInstallState(false);
                    }
                });
    }

    /**
     * Shows the ringtone in whatever activity handles VIEW for the URI, or a not-found dialog if
     * there is none.
     */
    private void viewUri(Uri uri)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        try
        {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(this.context);
        }
    }

    /**
     * Looks up the media store id of this content with a _data LIKE query. When no id is found,
     * nothing happens.
     */
    private void applyRingtone()
    {
        HashMap<String, String> map = new HashMap<>();
        map = LgWorldStorageUtil.getAudioInfo(this.context, this.contents.id, "_data"+
                " like ?");

        String ringtoneId = map.get("RINGTONE_ID");
        map.clear();
        if (ringtoneId != null)
        {
            String modelName = DeviceInfo.getModelName();
            // The content URI is the external audio collection with the found id appended.
            android.net.Uri ringtoneUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtoneId);
            // On model P698 the sound settings screen opens instead, along with a toast built from
            // two string resources. The URI is not applied in this case.
            if (modelName.equalsIgnoreCase("P698"))
            {
                Intent intent = new Intent("android.settings.SOUND_SETTINGS");
                try
                {
                    this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DialogUtil.showActivityNotFound(this.context);
                }

                String mediaName = this.context.getString(R.string.toast_set_as_ringtone) + " : " +
                        this.context.getString(R.string.toast_activation_required);
                Toast.makeText(this.context, mediaName, Toast.LENGTH_SHORT).show();
                return;
            }
            // Category 122 opens the audio in a viewer; any other category goes through the SIM
            // chooser to the ringtone picker.
            if (this.contents != null)
                if (this.contents.categoryId.equals("122"))
                    viewUri(ringtoneUri);
                else
                    showSimChooser(ringtoneUri);
        }
    }

    /**
     * The OGG codec maps to .ogg; anything else, including a null codec, maps to .mp3.
     */
    private String getRingtoneExtension() {
        if ("OGG".equals(this.contents.apps.get(0).file.soundCodec))
            return ".ogg";
        return ".mp3";
    }

    /**
     * Null contents are ignored. Watch content in category 211 sends COPY_UPDATE_MUSIC to the
     * command service. Other watch content is copied directly when storage is enabled, or is
     * otherwise sent as COPY_RINGTONE. Non-watch content goes to applyRingtone.
     */
    @Override
    public void onSingleClick(View v) {
        if (this.contents == null) {
            return;
        }

        if (TextUtils.equals("W", this.contents.apps.get(0).deviceType))
        {
            LunaCommand command;
            if (TextUtils.equals("211", this.contents.categoryId)) {
                command = LunaCommand.COPY_UPDATE_MUSIC;
            }
            else if (StorageManager.getInstance().isEnabled())
            {
                copyRingtone();
                return;
            }
            else {
                command = LunaCommand.COPY_RINGTONE;
            }
            sendCommand(command);
        }
        else
        {
            applyRingtone();
        }
    }
}
