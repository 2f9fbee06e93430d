/*
 * A short-lived activity that opens the system document picker for images and hands the chosen URI
 * to the callback held by PhotoPickerBridge. onCreate starts the picker with request code 1.
 * onActivityResult answers the callback with the URI, or with null on cancel, on failure or for an
 * empty path. It then clears the bridge's callback and chooser state and finishes. On API 19 and
 * up, read access to the picked document is made persistable.
 */
package com.pribevan.mars.view.frame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.frame.web.chrome.PhotoPickerBridge;

public class UJWebviewSelectPhotoActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 touches the callback; any other result goes straight to finish.
        if (requestCode == 1) {
            ValueCallback<Uri[]> callback = PhotoPickerBridge.getFilePathCallback();

            switch(resultCode) {
                case Activity.RESULT_OK:
                    Uri uri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Keeps read access to the document beyond this activity's life, through
                        // the app context's content resolver.
                        MarsMain.Instance().GetContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // With no pending callback the URI is only logged and dropped.
                    if (callback == null) {
                        UjLog.LogErr("UJWebviewSelectPhotoActivity filePaths = null ");
                    } else if (uri != null && uri.getPath().isEmpty()) {
                        // A URI with an empty path is answered with null, so the page's file input
                        // receives no file.
                        UjLog.LogErr("UJWebviewSelectPhotoActivity filePaths empty ");
                        callback.onReceiveValue(null);
                    } else {
                        // Single-file result: the array holds exactly one URI.
                        callback.onReceiveValue(new Uri[]{uri});
                    }
                    break;
                case Activity.RESULT_CANCELED :
                    // Shows the localized cancel text, then answers null so the page is not left
                    // waiting for a value.
                    UjTools.SafeToast(UjTools.GetStringResource("UjAlertDialogCancel"));
                    if (callback != null)
                        callback.onReceiveValue(null);
                    break;
                default:
                    UjTools.SafeToast("Image Load Failed");
                    if (callback != null)
                        callback.onReceiveValue(null);
                    break;
            }
            // The callback is answered once: callback and chooser state are cleared after any answer.
            PhotoPickerBridge.clearCallback();
            PhotoPickerBridge.resetChooser();
        }
        // Finishes on every result, so this activity never stays on screen after the picker
        // closes.
        finish();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }
}
