/*
 * Confirmation dialog that hands a destination to whichever installed app handles geo: URIs.
 * onCreateDialog builds the message from the optional start address and destination name. The
 * positive button calls startNavigation, which reads the destination coordinates from the
 * fragment's arguments and starts an ACTION_VIEW intent.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;

import java.util.Locale;

/**
 * 选择导航：把目的地交给系统的地图应用（geo:lat,lng?q=...）。
 * Arguments: myLat, myLng (the driver's position), endLat, endLng (the destination).
 */
public class SelectDaohangDialog extends DialogFragment {

    private String toPlace;
    private String myAddr;
    private Context context;

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the hosting activity when no context was set.
        if (context == null) {
            context = getActivity();
        }
        // With toPlace null the message is just the flow_nav_to text; a non-blank myAddr adds a
        // flow_nav_from line above it.
        String message = getString(R.string.flow_nav_to) + (toPlace == null ? "" : toPlace);
        if (StringUtils.isNotBlank(myAddr)) {
            message = getString(R.string.flow_nav_from) + myAddr + "\n" + message;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.flow_nav_title)
                .setMessage(message)
                .setPositiveButton(R.string.flow_nav_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startNavigation();
                    }
                })
                .setNegativeButton(R.string.flow_cancel, null)
                .create();
    }

    /**
     * geo:终点坐标?q=终点坐标(地名)，由系统中能处理地图的应用打开。
     */
    private void startNavigation() {
        Bundle args = getArguments();
        // Missing arguments give coordinates 0,0, and a missing key also reads as 0.
        double endLat = args == null ? 0 : args.getDouble("endLat");
        double endLng = args == null ? 0 : args.getDouble("endLng");
        // Locale.US keeps the decimal separator a dot, and %f prints six decimals, so 30.71083 and
        // 104.03972 become "30.710830,104.039720".
        String latLng = String.format(Locale.US, "%f,%f", endLat, endLng);
        // The place name is URI-encoded inside the brackets so spaces and non-ASCII text survive
        // parsing; a blank name adds no label.
        String label = StringUtils.isNotBlank(toPlace) ? "(" + Uri.encode(toPlace) + ")" : "";
        Uri uri = Uri.parse("geo:" + latLng + "?q=" + latLng + label);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(context, context.getString(R.string.flow_no_map_app));
        }
    }
}
