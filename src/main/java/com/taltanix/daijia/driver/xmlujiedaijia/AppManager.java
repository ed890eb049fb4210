/*
 * Tracks open activities in one static stack and finishes groups of them: by instance, by simple
 * class name, by fixed name lists for the order flow, the work-car screens and the waiting
 * screens, or all at once. Every public method is synchronized, and every bulk close first
 * collects its matches into a separate list and then removes and finishes them through
 * finishActivity, so the stack is not changed while it is being iterated. getAppManager creates
 * the stack, so it must be called before any instance method.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Activity;

import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.IWaitingDriverView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * activity栈管理：BaseActivity在onCreate里加入，这里按需要一起关闭
 */
public class AppManager {
    /**
     * 订单流程相关界面的类名（按简单类名匹配，finishAllOrderActivity关闭它们）
     */
    private static final String[] ORDER_ACTIVITIES = {
            "HYFlowActivity", "SureMoneyActivity", "TurnOrderActivity", "OldMiddleWaitActivity",
            "AlterWayPointActivity", "PictureSimpleActivity", "UploadReceiptActivity"
    };
    /**
     * 接班后关闭的线路和订车界面
     */
    private static final String[] WORK_CAR_ACTIVITIES = {"WorkLineActivity", "BookingWorkCar"};
    /**
     * 丢班后关闭的等待界面（另外所有实现IWaitingDriverView的等单司机界面也关闭）
     */
    private static final String[] WAITING_ACTIVITIES = {"BookingWorkCar"};

    /**
     * Created lazily in getAppManager; the instance methods assume it is non-null.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈；已经销毁的顺便移除
     */
    public synchronized void addActivity(Activity activity) {
        // Pruning null or destroyed entries here drops activities that were closed without going
        // through finishActivity, so the stack does not keep growing with dead references.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a == null || a.isDestroyed()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing is still removed from the stack, but finish()
            // is not called a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Only the simple name is compared, so same-named classes in different packages are all
        // finished.
        finishBySimpleName(cls.getSimpleName());
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivity() {
        // The stack is emptied before any finish() call, and the loop runs over the copy rather
        // than the live stack.
        List<Activity> all = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有订单流程界面，回到它们下面的界面（工作台）
     */
    public synchronized void finishAllOrderActivity() {
        finishBySimpleName(ORDER_ACTIVITIES);
    }

    /**
     * 接班：关闭线路列表和订车界面
     */
    public synchronized void finishWorkCarLineBookingWork() {
        finishBySimpleName(WORK_CAR_ACTIVITIES);
    }

    /**
     * 丢班：关闭等待接班的界面
     */
    public synchronized void finishWaiting() {
        // Matches by interface rather than by name, so any activity implementing
        // IWaitingDriverView is closed. BookingWorkCar is then closed by name. An activity
        // matching both tests is finished only once, because the first pass already removed it
        // from the stack.
        List<Activity> waiting = new ArrayList<Activity>();
        for (Activity activity : activityStack) {
            if (activity instanceof IWaitingDriverView) {
                waiting.add(activity);
            }
        }
        for (Activity activity : waiting) {
            finishActivity(activity);
        }
        finishBySimpleName(WAITING_ACTIVITIES);
    }

    private void finishBySimpleName(String... names) {
        List<Activity> toFinish = new ArrayList<Activity>();
        // Nulls are skipped, and the break adds each activity at most once. Example: with a stack
        // of [WorkActivity, WorkLineActivity, BookingWorkCar] and WORK_CAR_ACTIVITIES, toFinish
        // becomes [WorkLineActivity, BookingWorkCar] and WorkActivity stays.
        for (Activity activity : activityStack) {
            if (activity == null) {
                continue;
            }
            String simpleName = activity.getClass().getSimpleName();
            for (String name : names) {
                if (name.equals(simpleName)) {
                    toFinish.add(activity);
                    break;
                }
            }
        }
        for (Activity activity : toFinish) {
            finishActivity(activity);
        }
    }
}
