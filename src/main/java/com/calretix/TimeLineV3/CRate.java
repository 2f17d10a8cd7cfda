package com.calretix.TimeLineV3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Decides when to ask for an in-app Play review.
 */
public class CRate {

    /**
     * Every call bumps the counter. The review flow is requested on the 3rd call and then on every
     * multiple of 20 (20, 40, 60…).
     */
    static void checkRate(Context mContext){
        int checkCnt = getRateCnt(mContext);

        if(checkCnt < 3) return;
        if(checkCnt > 3) {
            if ((checkCnt % 20) > 0) return;
        }

        final ReviewManager manager = ReviewManagerFactory.create(mContext);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if(task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();

                    // mContext must be an Activity to launch the flow.
                    Task<Void> flow = manager.launchReviewFlow((Activity)mContext, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        }
                    });

                }
            }
        });
    }


    /**
     * Increments and persists the count on every call, so extra calls shift the review schedule.
     * The file is named after the package, and apply() writes asynchronously.
     */
    public static int getRateCnt(Context mContext){
        SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Activity.MODE_PRIVATE);
        int activityCnt = pref.getInt("activityCount", 0);
        activityCnt += 1;//액티비티가 한번 실행될때마다 +1
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("activityCount",activityCnt); // activityCount를 activityCnt 값으로 변경한다
        editor.apply();
        return activityCnt;
    }

}
