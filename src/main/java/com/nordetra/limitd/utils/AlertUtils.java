package com.nordetra.limitd.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.R;
import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlertUtils
{
    /**
     * These fields are filled by the inject adapter after the empty constructor runs.
     */
    @Inject PreferencesService _preferencesService;
    @Inject NetworkUtils _networkUtils;
    @Inject ThreadUtils _threadUtils;
    
    @Inject
    public AlertUtils()
    {
    }
    
    /**
     * Creates an instance of {@link AlertDialog.Builder} for the currently focused Activity. If the current Activity is null (ie has not yet
     * been created or has since been destroyed) then {@code null} is returned.
     * @return An instance of {@link AlertDialog.Builder} for the currently focused Activity. If the current Activity is null,
     * {@code null} is returned.
     */
    public AlertDialog.Builder createAlertBuilder()
    {
        AlertDialog.Builder builder = null;
        
        // The current activity is read twice; both reads are needed to pass it to the builder.
        if (MainApplication.getCurrentActivity() != null)
        {
            builder = new AlertDialog.Builder(MainApplication.getCurrentActivity());
        }
        else
        {
            DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot create dialog because the currentActivity is null");
        }
        
        return builder;
    }
    
    /**
     * Runs positiveRunnable right away if the stored preference is set or the network is not
     * metered. Otherwise it asks the user on the UI thread. negativeRunnable may be null.
     */
    public void warnUserIfMeteredConnectionBeforeDownload(final Runnable positiveRunnable, final Runnable negativeRunnable)
    {
        // The preference flag is the one the "stop asking" button sets to true.
        if (_preferencesService.getBoolean(R.string.pref_stop_asking_metered_download, false) || !_networkUtils.isNetworkMetered())
        {
            positiveRunnable.run();
        }
        else
        {
            // Dialogs must be built and shown on the UI thread.
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AlertDialog.Builder builder = createAlertBuilder();
                    // With no current activity the user cannot be asked, so it counts as Cancel.
                    if (builder == null)
                    {
                        if (negativeRunnable != null)
                            negativeRunnable.run();
                        return;
                    }
                    builder.setTitle(R.string.dps_network_alert_desc_metered);
                    builder.setMessage(R.string.dps_network_alert_download_note);
                    // Not cancelable, so the user has to pick one of the three buttons.
                    builder.setCancelable(false);
                    
                    // When this is pressed, we just want to continue
                    builder.setPositiveButton(R.string.dps_global_continue, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            positiveRunnable.run();
                            dialog.dismiss();
                        }
                    });
                    
                    // When this is pressed, we also want to continue, but want to set a flag
                    // so they aren't shown this message again
                    builder.setNeutralButton(R.string.dps_global_stop_asking, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Saved before running the action, so later calls skip the dialog.
                            _preferencesService.setBoolean(R.string.pref_stop_asking_metered_download, true);
                            positiveRunnable.run();
                            dialog.dismiss();
                        }
                    });
                    
                    // When this is pressed, only the optional negative action is run
                    builder.setNegativeButton(R.string.dps_global_cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            if (negativeRunnable != null)
                                negativeRunnable.run();
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            });
        }
    }
}
