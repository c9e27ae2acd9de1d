/*
 * Decides whether a timestamp falls inside any of a service's weekly time windows. Each
 * ServiceTime is checked in turn: skipped if it has no week code or the timestamp's weekday is not
 * in it, otherwise the clock time is compared with its from and to times, and the first match
 * returns true.
 */
package org.cyrovik.miss.core.service.util;

import java.util.Calendar;

import org.cyrovik.miss.core.service.Service;
import org.cyrovik.miss.core.service.ServiceTime;

/**
 * 서비스 유틸리티 클래스.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * 요청 처리가 가능한 시간인지 체크한다.
     *
     * @param service 실행할 서비스
     * @param executeTime 실행 시간
     * @return 요청 처리가 가능한 시간인지 여부
     */
    public static boolean isServiceableTime(Service service, long executeTime) {
        for (ServiceTime serviceTime : service.getServiceTimes()) {
            String weekCode = serviceTime.getWeekCode();
            if (weekCode == null) {
                continue;
            }

            // Calendar.getInstance uses the JVM default time zone, so the weekday and hour depend
            // on where the program runs.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(executeTime);

            String executeWeekCode = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
            if (!weekCode.contains(executeWeekCode)) {
                continue;
            }

            // Times become minutes since midnight: 9:30 is 570 and 20:50 is 1250, so a check at
            // 12:00 gives 720, which lies inside that window.
            int baseTime = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
            int timeFrom = (serviceTime.getHourFrom() * 60) + serviceTime.getMinuteFrom();
            int timeTo = (serviceTime.getHourTo() * 60) + serviceTime.getMinuteTo();

            if (timeFrom < timeTo) {
                // 9:30 ~ 20:50
                if (baseTime >= timeFrom && baseTime < timeTo) {
                    return true;
                }
            } else {
                // 시작과 종료가 같으면 종일, 아니면 자정을 넘는 구간 (20:50 ~ 9:30)
                if (timeFrom <= timeTo) {
                    return true;
                } else {
                    // An overnight window from 1250 to 570 matches 23:00 (1380 >= 1250) and 5:00
                    // (300 < 570) but not 12:00 (720).
                    if (baseTime >= timeFrom || baseTime < timeTo) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
