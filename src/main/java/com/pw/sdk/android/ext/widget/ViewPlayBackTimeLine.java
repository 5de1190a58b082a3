/*
 * Draws a horizontal playback timeline for a visible window running from startTime to endTime. It
 * shades recorded and alarm segments from a per-day index, draws minute or hour ticks with labels,
 * and draws a red line at the center, which marks the play time. A one-finger horizontal drag
 * shifts the window, a two-finger pinch widens or narrows it, and a vertical drag is handed to an
 * optional nested scroll view. The OnTimeLineEvent listener gets the center time on every move,
 * and on release gets a same-day change, an other-day change or a cancel. Drawing, touch handling
 * and every setter except setDirectScrollView and setOnTimeLineEvent lock on the view itself,
 * because they share the window, the shown day and the index. Until initShowDay runs, start and
 * end are both the construction instant, so onDraw draws nothing.
 */
package com.pw.sdk.android.ext.widget;

import androidx.core.view.NestedScrollingChild;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import lib.common.ui.res.ResourceUtil;
import lib.common.util.display.DensityUtil;
import lib.common.util.display.DisplayUtil;
import app.date.CalendarUtils;
import app.date.DateFormatter;
import base.common.log.AppLog;

import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.model.base.ModelRecordIndex;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.core.model.PwModAlarmIndex;

import java.util.Calendar;
import java.util.List;

public class ViewPlayBackTimeLine extends View implements NestedScrollingChild {
    private static final String TAG = "ViewPlayBackTimeLine";
    /**
     * Passed as the last argument to spreadApart on every pinch step, 20 minutes in milliseconds.
     */
    public static final int MIN_RANGE = 20 * 60 * 1000;
    /**
     * RANGE0 and RANGE1 choose the tick scheme in onDraw: a window under RANGE1 gets ten-minute
     * ticks, and a window under RANGE0 labels every tick.
     */
    public static final int RANGE0 = 1 * 60 * 60 * 1000;
    public static final int RANGE1 = 4 * 60 * 60 * 1000;
    public static final int RANGE2 = 24 * 60 * 60 * 1000;
    public static final int MAX_RANGE = 24 * 60 * 60 * 1000;

    DisplayMetrics dm;
    /**
     * Given in dp and sp and scaled to pixels once in init. The compound assignment truncates, so
     * 10 at density 2.75 becomes 27.
     */
    int shortMarkLength = 10;
    int longMarkLength = 20;
    int textSize = 12;
    /**
     * The midpoint of startTime and endTime is the play time under the red center line. setupTime
     * is the shown day, and its start of day is the origin for index positions.
     */
    Calendar startTime = Calendar.getInstance();
    Calendar endTime = Calendar.getInstance();
    Calendar setupTime = Calendar.getInstance();

    Paint paintAxis;
    Paint paintRecord;
    Paint paintAlarm;

    /**
     * With one finger, lastX0 and lastY hold the previous raw screen coordinates. During a pinch,
     * lastX0 and lastX1 hold the view-local X of the two pointers.
     */
    int lastX0 = 0;
    int lastX1 = 0;
    int lastY = 0;
    /**
     * Holds STATE_INIT, STATE_X or STATE_Y. It is reset on down, fixed on the first one-finger
     * move and read on release.
     */
    int shouldMoveX = 0;
    Paint currentIndicator;
    ModelRecordIndex indexData;
    /**
     * The center time at touch down, no later than ten seconds before that moment. On release it
     * decides whether the drag crossed into another day.
     */
    Calendar downCalendar;
    private static final int STATE_INIT = 0;
    private static final int STATE_X = 1;
    private static final int STATE_Y = 2;


    private View directView;

    /**
     * nLenStart is the pointer distance when the second finger lands, and nLenEnd is the latest
     * distance during the pinch. They are compared only when the window is wider than one day.
     */
    private double nLenStart;
    private double nLenEnd;

    /**
     * onTimeMove fires on every move and on a release past now. onTimeChangeInDay and
     * onTimeChangeOutDay fire on release after a horizontal drag. onOpeDown fires on touch down,
     * and onOpeCancel fires on any other release.
     */
    public static interface OnTimeLineEvent {
        void onTimeMove(long centerTime);

        void onTimeChangeInDay(long centerTime);

        void onTimeChangeOutDay(long centerTime);

        void onOpeDown();

        void onOpeCancel();
    }

    OnTimeLineEvent onTimeLineEvent;

    public ViewPlayBackTimeLine(Context context) {
        super(context);
        init(context);
    }

    public ViewPlayBackTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPlayBackTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this exactly once, which matters because the size fields are
     * multiplied in place.
     */
    private void init(Context context) {
        dm = DisplayUtil.getDisplayMetrics(context);
        shortMarkLength *= dm.density;
        longMarkLength *= dm.density;
        textSize *= dm.scaledDensity;

        paintAxis = new Paint();
        paintAxis.setColor(ResourceUtil.getAttrColor(getContext(), R.attr.color_default_content_secondary));
        paintAxis.setTextSize(textSize);
        paintAxis.setAntiAlias(true);

        currentIndicator = new Paint();
        currentIndicator.setColor(Color.RED);

        paintRecord = new Paint();
        paintRecord.setColor(Color.parseColor("#aa63b8ff"));

        paintAlarm = new Paint();
        paintAlarm.setColor(Color.parseColor("#aaff5919"));
        paintAlarm.setStrokeWidth(DensityUtil.dp2px(getContext(), 20));
        paintAlarm.setAntiAlias(true);
        paintAlarm.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Swaps in a fresh ModelRecordIndex built with the second argument true, rather than null,
     * which isEmptyIndexData then detects through isClearedIndexData.
     */
    public void clearIndexData() {
        AppLog.log("clearIndexData().");
        synchronized (this) {
            indexData = new ModelRecordIndex(0, true);
            postInvalidate();
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes it changes the view. Each
     * release also overwrites it with the released center.
     */
    public Calendar getShowDay() {
        synchronized (this) {
            return setupTime;
        }
    }

    /**
     * Clones the argument three times so the caller's Calendar is never shared. Start and end are
     * then moved apart by the CalendarUtils hour helpers around the given time.
     */
    public void initShowDay(Calendar calendar) {
        synchronized (this) {
            setupTime = (Calendar) calendar.clone();
            startTime = (Calendar) calendar.clone();
            endTime = (Calendar) startTime.clone();

            CalendarUtils.subtractOneHour(startTime);
            CalendarUtils.addOneHour(endTime);

            postInvalidate();
        }
    }

    public boolean isEmptyIndexData() {
        return indexData == null || indexData.isClearedIndexData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            if (null == startTime || null == endTime) {
                return;
            }

            // Guarding against a zero or negative range keeps tickUnit, the milliseconds per
            // pixel, finite. For example, a 2-hour window on 1080 px gives 7200000 / 1080, about
            // 6666.7 ms per pixel.
            long timeRange = endTime.getTimeInMillis() - startTime.getTimeInMillis();
            if (timeRange <= 0) {
                return;
            }
            int w = getWidth();
            int h = getHeight();

            double tickUnit = (double) timeRange / (double) w;
            canvas.drawColor(0);

            //draw index indicator
            if (indexData != null && setupTime != null) {
                // each index position stands for 10 seconds after the start of the shown day
                long indexstartTime = CalendarUtils.startOfDay(setupTime).getTimeInMillis();
                int indexLength;
                // Type 0 entries each cover 6 positions (60 s) and other types cover 1 position
                // (10 s). This matches the step that setIndexData uses when it scans the bytes.
                if (indexData.getType() == 0) {
                    indexLength = 6;
                } else {
                    indexLength = 1;
                }
                List<Integer> indexList = indexData.getIndex();
                for (int i = 0; i < indexList.size(); i++) {
                    int index = indexList.get(i);
                    int frameType = indexData.getIndexType(index);
                    // Maps the entry's time to an x offset from the window start. In a 00:30 to
                    // 02:30 window on 1080 px, index 360 (01:00) gives 1800000 / 6666.7 = 270. A
                    // type 0 entry then ends at 279.
                    int r = (int) ((indexstartTime + index * 10000 - startTime.getTimeInMillis()) / tickUnit);
                    int r2 = (int) ((indexstartTime + index * 10000 + indexLength * 10000 - startTime.getTimeInMillis()) / tickUnit);
                    // Any segment narrower than 3 px is drawn exactly 1 px wide, so a 10 s entry
                    // at 6666.7 ms per pixel still shows as a thin line.
                    if (r2 - r < 3) {
                        r2 = r + 1;
                    }
                    // The low seven bits of the entry's type select the alarm colour. The top bit
                    // is the presence flag that setIndexData tests.
                    if ((frameType & 0x7f) > 0) {
                        canvas.drawRect(r, 0, r2, h - 1, paintAlarm);
                    } else {
                        canvas.drawRect(r, 0, r2, h - 1, paintRecord);
                    }
                }
            }


            //draw axis
            canvas.drawLine(0, 0, w, 0, paintAxis);
            // Under 4 hours the ticks fall every ten minutes, starting from the window start
            // floored to a ten-minute boundary. In a 13:30 to 15:30 window, only the 14:00 and
            // 15:00 ticks are long and labelled, because the range is not under 1 hour.
            canvas.drawLine(0, h - 1, w, h - 1, paintAxis);
            if (timeRange < RANGE1) {
                int markUnit = 10 * 60 * 1000;
                Calendar mark = CalendarUtils.floorToMinuteInterval((Calendar) startTime.clone(), 10);
                while (mark.getTimeInMillis() < endTime.getTimeInMillis()) {
                    int minute = mark.get(Calendar.MINUTE);
                    int markLength = shortMarkLength;
                    String str = null;
                    if (timeRange < RANGE0 || minute == 0) {
                        markLength = longMarkLength;
                        str = DateFormatter.formatTimeHourMinute(mark.getTimeInMillis());
                    }
                    int x = (int) ((mark.getTimeInMillis() - startTime.getTimeInMillis()) / tickUnit);
                    canvas.drawLine(x, 0, x, markLength, paintAxis);

                    if (null != str) {
                        float strLen = paintAxis.measureText(str);
                        Paint.FontMetricsInt fontMetricsInt = paintAxis.getFontMetricsInt();
                        // label is centered on the mark and placed below it with a 4px gap
                        int strHeight = fontMetricsInt.bottom - fontMetricsInt.top;
                        canvas.drawText(str, x - strLen / 2, strHeight + markLength + 4, paintAxis);
                    }
                    // markUnit / 60 / 1000 is 10, so each pass steps the mark ten minutes forward.
                    mark.add(Calendar.MINUTE, markUnit / 60 / 1000);
                }

            } else {
                // Wider windows get hourly ticks, and only hours divisible by 4 are long and
                // labelled. A 24-hour window therefore labels 00:00, 04:00 and so on up to 20:00.
                long markUnit = 1 * 60 * 60 * 1000;
                Calendar mark = CalendarUtils.startOfHour((Calendar) startTime.clone());
                while (mark.getTimeInMillis() < endTime.getTimeInMillis()) {
                    int hourOfDay = mark.get(Calendar.HOUR_OF_DAY);
                    int markLength = shortMarkLength;
                    String str = null;
                    if (hourOfDay % 4 == 0) {
                        markLength = longMarkLength;
                        str = DateFormatter.formatTimeHourMinute(mark.getTimeInMillis());
                    }
                    int x = (int) ((mark.getTimeInMillis() - startTime.getTimeInMillis()) / tickUnit);
                    canvas.drawLine(x, 0, x, markLength, paintAxis);

                    if (null != str) {
                        float strLen = paintAxis.measureText(str);
                        Paint.FontMetricsInt fontMetricsInt = paintAxis.getFontMetricsInt();
                        // label is centered on the mark and placed below it with a 4px gap
                        int strHeight = fontMetricsInt.bottom - fontMetricsInt.top;
                        canvas.drawText(str, x - strLen / 2, strHeight + markLength + 4, paintAxis);
                    }
                    mark.add(Calendar.HOUR_OF_DAY, (int) (markUnit / 60 / 60 / 1000));

                }
            }


            //current indicator
            int x = w / 2;
            // Drawn last so the play-time line sits over the segments and ticks at the exact
            // center, where every center-time calculation points.
            canvas.drawLine(x, 0, x, h, currentIndicator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (this) {
            // Masking drops the pointer index bits, so the second-finger down and up events match
            // the POINTER cases.
            int ope = (event.getAction()) & MotionEvent.ACTION_MASK;
            switch (ope) {
                case MotionEvent.ACTION_DOWN:
                    shouldMoveX = 0;
                    if (onTimeLineEvent != null) {
                        onTimeLineEvent.onOpeDown();
                    }
                    // Raw screen coordinates keep one-finger deltas steady even if a parent scroll
                    // moves this view during the gesture.
                    lastX0 = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    long centerTime = (startTime.getTimeInMillis() + endTime.getTimeInMillis()) / 2;

                    downCalendar = Calendar.getInstance();
                    long now = downCalendar.getTimeInMillis();

                    // a center in the future is clamped to 10 seconds before now
                    if (centerTime > now) {
                        // For example, with now at 12:00:00 and the window center at 12:05:00,
                        // downCalendar becomes 11:59:50.
                        centerTime = now - 10000;
                    }
                    downCalendar.setTimeInMillis(centerTime);
                    // Opens the nested scroll here so that later dispatchNestedPreScroll calls on
                    // vertical drags reach the scroll view's parent.
                    if (directView != null) {
                        directView.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    boolean needInvalidate = false;
                    if (onTimeLineEvent != null) {

                        long currentTime = System.currentTimeMillis();

                        long centerTime2 = (startTime.getTimeInMillis() + endTime.getTimeInMillis()) / 2;

                        if (setupTime != null) {
                            // The shown day follows the released center before the comparison
                            // below, so today is the start of the day the user dragged to.
                            setupTime.setTimeInMillis(centerTime2);
                        }

                        // When the window was released past now, the listener gets the last index
                        // entry of today, capped at now. With now at 15:00, a last index of 5000
                        // gives 00:00 + 50000 s = 13:53:20. A last index of 6000 gives 16:40,
                        // which is capped to 15:00. The window fields themselves are left as they
                        // are.
                        if (centerTime2 > currentTime) {

                            needInvalidate = true;
                            try {
                                // Takes the last element of getIndex as the latest recording. A
                                // null index throws NullPointerException and an empty list throws
                                // IndexOutOfBoundsException, and both fall to the catch, which
                                // reports now.
                                int maxIndex = indexData.getIndex().get(indexData.getIndex().size() - 1);
                                long indexMaxTime = CalendarUtils.toCalendarDayStart(currentTime).getTimeInMillis() + maxIndex * 10000;
                                if (indexMaxTime > currentTime) {
                                    AppLog.log("[playTime]onTouchEvent: centerTime : " + currentTime + "  maxIndex : " + maxIndex);
                                    indexMaxTime = currentTime;
                                }
                                onTimeLineEvent.onTimeMove(indexMaxTime);
                                centerTime = indexMaxTime;
                            } catch (Exception e) {
                                AppLog.log("\u5f02\u5e38\u4fe1\u606f\u4e3a" + e.getMessage());
                                onTimeLineEvent.onTimeMove(currentTime);
                                centerTime = currentTime;
                            }


                        } else {
                            centerTime = centerTime2;
                        }


                        Calendar today = CalendarUtils.startOfDay(setupTime);

                        AppLog.logFormat("[playTime]setupTime ======%s", CalendarUtils.formatDateTime(today.getTime()));
                        AppLog.logFormat("[playTime]downCalendar ======%s", CalendarUtils.formatDateTime(downCalendar.getTime()));
                        AppLog.logFormat("[playTime]centerTime ======%s", CalendarUtils.formatDateTimeFromMillis(centerTime));

                        // only a horizontal drag changes the play time
                        if (shouldMoveX == STATE_X) {

                            // Same day as at touch down reports an in-day change. Landing on
                            // tomorrow's date is also reported as in-day, after setupTime is set
                            // to the center. Any other day is reported as out-of-day.
                            if (CalendarUtils.isSameDay(downCalendar, today)) {
                                onTimeLineEvent.onTimeChangeInDay(centerTime);
                            } else {

                                Calendar tomorrow = CalendarUtils.tomorrow();


                                if (CalendarUtils.isSameDay(today, tomorrow)) {
                                    if (setupTime != null) {
                                        setupTime.setTimeInMillis(centerTime);
                                    }
                                    AppLog.logFormat("[playTime]  setupTime is tomorrow day =====%s", CalendarUtils.formatDateTime(tomorrow.getTime()));
                                    onTimeLineEvent.onTimeChangeInDay(centerTime);
                                } else {
                                    // moved to another day: keep the time of day on the new date
                                    Calendar centerTimeCalendar = Calendar.getInstance();
                                    // For example, with today as the start of the 3rd and a center
                                    // of 14:20:05.300, the reported time is 14:20:05.300 on the
                                    // 3rd.
                                    centerTimeCalendar.setTimeInMillis(centerTime);
                                    today.set(Calendar.HOUR_OF_DAY, centerTimeCalendar.get(Calendar.HOUR_OF_DAY));
                                    today.set(Calendar.MINUTE, centerTimeCalendar.get(Calendar.MINUTE));
                                    today.set(Calendar.SECOND, centerTimeCalendar.get(Calendar.SECOND));
                                    today.set(Calendar.MILLISECOND, centerTimeCalendar.get(Calendar.MILLISECOND));

                                    onTimeLineEvent.onTimeChangeOutDay(today.getTimeInMillis());
                                }
                            }
                        } else {
                            // Reached by a tap with no move, by a vertical drag and by a pinch
                            // without a one-finger move, since all of these leave shouldMoveX
                            // other than STATE_X.
                            onTimeLineEvent.onOpeCancel();
                        }
                    }


                    if (needInvalidate) {
                        postInvalidate();
                    }


                    if (directView != null) {
                        // Pairs with the startNestedScroll on touch down so the scroll view's
                        // nested scroll is closed on both up and cancel.
                        directView.stopNestedScroll();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:


                    if (event.getPointerCount() == 2) {

                        int firstPointX = (int) event.getX(0);
                        int secondPointX = (int) event.getX(1);

                        int distanceCurrentX = Math.abs((int) event.getX(0) - (int) event.getX(1));
                        int distanceCurrentY = Math.abs((int) event.getY(0) - (int) event.getY(1));

                        // Straight-line distance between the two pointers. Only its comparison
                        // with nLenStart matters, and only for windows over one day.
                        nLenEnd = Math.sqrt((double) distanceCurrentX * (double) distanceCurrentX + (double) distanceCurrentY * (double) distanceCurrentY);

                        // The previous horizontal separation. Its change, not the diagonal
                        // distance, sets how far the window is stretched.
                        int lastTimeDelta = Math.abs(lastX0 - lastX1);

                        int currentDelta = Math.abs(firstPointX - secondPointX);
                        AppLog.tag(TAG).logFormat(" delta=%d===============lastDelta=%d========", currentDelta, lastTimeDelta);

                        long timeRange = endTime.getTimeInMillis() - startTime.getTimeInMillis();

                        // up to one day both pinch directions zoom; beyond that only spreading the fingers does
                        if (timeRange <= 86400000l) {


                            // Converts the change in finger separation to milliseconds at the
                            // current scale, so the value is positive when the fingers spread. On
                            // a 2-hour, 1080 px window, 300 px growing to 330 px gives 30 *
                            // 7200000 / 1080 = 200000 ms for spreadApart.
                            long ex = (long) (((double) ((currentDelta - lastTimeDelta) * timeRange)) / getWidth());
                            CalendarUtils.spreadApart(startTime, endTime, ex, MIN_RANGE);

                        } else if (nLenEnd > nLenStart) {
                            // Compares with the distance when the second finger landed, not with
                            // the last move, so once past a day a whole inward pinch is ignored.
                            long ex = (long) (((double) ((currentDelta - lastTimeDelta) * timeRange)) / getWidth());
                            CalendarUtils.spreadApart(startTime, endTime, ex, MIN_RANGE);
                        }

                        // Stored so the next pinch move measures only its own change.
                        lastX0 = firstPointX;
                        lastX1 = secondPointX;
                    } else {
                        int cX = (int) event.getRawX();
                        int cY = (int) event.getRawY();

                        int w = getWidth();
                        getHeight();

                        int dx = lastX0 - cX;
                        int dy = lastY - cY;

                        int[] consumed = new int[2];
                        int[] offsetInWindow = new int[2];

                        // The direction is fixed on the first move and kept until release.
                        // Horizontal wins ties, and it always wins when no scroll view is set.
                        if (shouldMoveX == STATE_INIT) {
                            if (directView == null || Math.abs(dy) <= Math.abs(dx)) {
                                shouldMoveX = STATE_X;
                            } else {
                                shouldMoveX = STATE_Y;
                            }
                        }
                        if (shouldMoveX == STATE_Y) {
                            // vertical drags are handed to the scroll view
                            directView.dispatchNestedPreScroll(0, dy, consumed, offsetInWindow);
                        } else if (shouldMoveX == STATE_X) {
                            // dx is positive when the finger moves left, which moves the window
                            // later. On a 2-hour, 1080 px window, 54 px left gives 54 * 7200000 /
                            // 1080 = 360000 ms, six minutes later. The int dx is widened to long
                            // by the multiplication.
                            long ww = (long) (((double) (dx * (endTime.getTimeInMillis() - startTime.getTimeInMillis()))));
                            ww = ww / w;
                            CalendarUtils.addMillisToBoth(startTime, endTime, ww);
                        }
                        lastX0 = cX;
                        lastY = cY;
                    }
                    // Fires after every move, including pinches and forwarded vertical moves,
                    // which leave the window unchanged.
                    if (onTimeLineEvent != null) {
                        long centerTime3 = (startTime.getTimeInMillis() + endTime.getTimeInMillis()) / 2;
                        onTimeLineEvent.onTimeMove(centerTime3);
                    }
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Sets the pinch baseline: the view-local X of both pointers and their
                    // distance when the second finger lands.
                    if (event.getPointerCount() == 2) {
                        lastX0 = (int) event.getX(0);
                        lastX1 = (int) event.getX(1);
                        int distanceCurrentX = Math.abs((int) event.getX(0) - (int) event.getX(1));
                        int distanceCurrentY = Math.abs((int) event.getY(0) - (int) event.getY(1));

                        nLenStart = Math.sqrt((double) distanceCurrentX * (double) distanceCurrentX + (double) distanceCurrentY * (double) distanceCurrentY);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When one of two fingers lifts, the remaining pointer's local X is turned
                    // into a raw X by adding pointer 0's raw-to-local offset. This lets the next
                    // one-finger move continue from that finger without a jump.
                    if (event.getPointerCount() == 2) {
                        int remain = event.getActionIndex() == 0 ? 1 : 0;
                        lastX0 = (int) (event.getX(remain) + event.getRawX() - event.getX(0));
                    }
                    break;
            }
            // Consuming every event keeps this view receiving the rest of the gesture, including
            // moves and the release.
            return true;
        }
    }

    /**
     * Recenters the window on the given time and keeps its width. A 2-hour window centered on
     * 10:00 becomes 09:00 to 11:00. With an odd range, integer halving drops one millisecond.
     */
    public void setCurrentTime(long centerTime) {
        synchronized (this) {
            long startMillis = startTime.getTimeInMillis();
            long halfRange = (endTime.getTimeInMillis() - startMillis) / 2;
            startTime.setTimeInMillis(centerTime - halfRange);
            endTime.setTimeInMillis(centerTime + halfRange);
            postInvalidate();
        }
    }

    /**
     * Receives vertical drags. Left null, every one-finger drag pans the timeline.
     */
    public void setDirectScrollView(View scrollView) {
        directView = scrollView;
    }


    /**
     * Scans every step-th byte of the raw day index and keeps the bytes that have the top bit set,
     * under their byte offset. That offset is the position that onDraw multiplies by 10 seconds.
     * For type 0, offsets 0, 6, 12 and so on are read, and a flagged byte at 360 is drawn at
     * 01:00.
     */
    public void setIndexData(PwModAlarmIndex indexData) {
        AppLog.log("setIndexData: " + indexData);
        if (indexData != null && indexData.getIndexData() != null) {
            AppLog.log("indexData.length: " + indexData.getIndexData().length);
            AppLog.log("playback indexData:\u3000" + indexData.getIndexData());
        }
        synchronized (this) {
            // A null argument leaves the current index and display untouched.
            if (indexData == null) {
                return;
            }
            int indexType = indexData.getType();
            this.indexData = new ModelRecordIndex(indexType, false);
            byte[] datas = indexData.getIndexData();
            int step = indexType == 0 ? 6 : 1;
            boolean hasIndex = false;
            for (int i = 0; i < datas.length; i += step) {
                // The byte is signed, so the shift sign-extends, but the mask keeps only bit 7,
                // which marks a present entry.
                if (((datas[i] >> 7) & 1) > 0) {
                    this.indexData.add(i, datas[i]);
                    hasIndex = true;
                }
            }
            // no recording in this day's index: report it while in state 10
            if (!hasIndex) {
                WorkFlowBase workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                if (ObjectUtil.isNotNull(workFlowPlay)) {
                    int currentState = workFlowPlay.getCurrentState();

                    // Reports the empty day only while the play workflow is in state 10.
                    if (currentState == 10) {
                        AppLog.logFormat("%s:liveDataInvalidAlermIndex playType=%d", TAG, currentState);

                        Calendar day = Calendar.getInstance();
                        // The model's month is 1-based and Calendar months are 0-based. The hour
                        // and minute fields keep the current time of day, since only year, month
                        // and day are set.
                        day.set(indexData.getYear(), indexData.getMonth() - 1, indexData.getDay());
                        long timeInMillis = day.getTimeInMillis();

                        DataRepoAlarm.InvalidIndexInfo liveDataInvalidAlermIndex = new DataRepoAlarm.InvalidIndexInfo(true, timeInMillis);
                        DataRepoAlarm.getInstance().liveDataInvalidAlermIndex.postValue(liveDataInvalidAlermIndex);
                    }
                }
            }
            postInvalidate();
        }
    }

    public void setOnTimeLineEvent(OnTimeLineEvent onTimeLineEvent) {
        this.onTimeLineEvent = onTimeLineEvent;
    }


    /**
     * Stores a copy of the shown day, which moves the index origin used by onDraw without moving
     * the visible window.
     */
    public void setShowDay(Calendar setupTime) {
        synchronized (this) {
            this.setupTime = (Calendar) setupTime.clone();
            postInvalidate();
        }
    }

}
