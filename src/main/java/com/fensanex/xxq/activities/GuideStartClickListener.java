/*
 * Click handler for the guide's start button. It writes "true" under "flag" in the private "flag"
 * preferences, opens MainActivity with a zoom transition and finishes the guide.
 */
package com.fensanex.xxq.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.fensanex.xxq.MainActivity;
import com.fensanex.xxq.R;

class GuideStartClickListener implements View.OnClickListener {

    /**
     * 所属的GuideActivity
     */
    final GuideActivity activity;

    /**
     * 构造一个GuideStartClickListener
     *
     * @param activity 指定的GuideActivity
     */
    GuideStartClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("flag", Context.MODE_PRIVATE)
                .edit();
        edit.putString("flag", "true");
        // commit() writes synchronously and returns false on failure. The failure is only reported
        // with a toast, and navigation continues anyway.
        if (!edit.commit())
            Toast.makeText(activity, "保存失败", Toast.LENGTH_LONG).show();

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // The transition is set right after startActivity so that it applies to this switch.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }

}
