package com.melrovel.robotvacuum.aws;

import java.util.List;

/**
 * The mower's "property" shadow document: {"state":{"reported":{...}}}.
 */
public class AWSDeviceBean {
    public StateDTO state;

    public static class StateDTO {
        public ReportedDTO reported;

        public static class ReportedDTO {
            /* charge, globalmowing, zonemowing, pointmowing, pause, backtodock, idle, ... */
            public String mode;
            public int safetyTrigger;
            public int elec;
            public Double mowingProgress;
            public Double mowingArea;
            public int rainerCtl;
            /* minutes */
            public int mowDelayTime;
            public int online;
            public BreakpointDTO breakpoint;
            public AppointmentDTO appointment;

            /** Where an interrupted run resumes, in percent. */
            public static class BreakpointDTO {
                public Integer ratio;
                public Integer precision;
            }

            public static class AppointmentDTO {
                public List<ValueDTO> value;

                /** One appointment: week 1..7 (Monday..Sunday), start_time in seconds since midnight. */
                public static class ValueDTO {
                    public int repeat;
                    public int week;
                    public int unlock;
                    public int workmode;
                    public int active;
                    public int start_time;
                    public int end_time;
                }
            }
        }
    }
}
