/*
 * Defines seven singleton option kinds, Area, Detection, DetectionV1, Frequency, Home, Schedule
 * and Voice, that all implement the empty AlarmTypeOption interface so callers can tell options
 * apart by type. Each has a private constructor and a public INSTANCE, equals true for any object
 * of the same class, a fixed hashCode, and toString returning its simple name. Since all seven
 * follow one pattern, a new option should copy it.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm;

public interface AlarmTypeOption {

    public static final class Area implements AlarmTypeOption {

        /**
         * The private constructor keeps INSTANCE as the only value made by this code, so == and
         * equals agree.
         */
        public static final Area INSTANCE = new Area();

        private Area() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false without a separate
            // check.
            if (!(o instanceof Area)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash suits equals here, because every equal object is of this class and
            // shares the value.
            return -2062852060;
        }

        @Override
        public String toString() {
            // Gives the class name, handy in logs and when matching on text.
            return "Area";
        }
    }

    public static final class Detection implements AlarmTypeOption {

        /**
         * Single shared value; compare with == or equals.
         */
        public static final Detection INSTANCE = new Detection();

        private Detection() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Detection)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1797824178;
        }

        @Override
        public String toString() {
            return "Detection";
        }
    }

    public static final class DetectionV1 implements AlarmTypeOption {

        /**
         * Single shared value; a separate type from Detection, and the two are never equal.
         */
        public static final DetectionV1 INSTANCE = new DetectionV1();

        private DetectionV1() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any object of another option class, or null, fails here.
            if (!(o instanceof DetectionV1)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1132179351;
        }

        @Override
        public String toString() {
            return "DetectionV1";
        }
    }

    public static final class Frequency implements AlarmTypeOption {

        /**
         * Single shared value for this option.
         */
        public static final Frequency INSTANCE = new Frequency();

        private Frequency() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Frequency)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -3990491;
        }

        @Override
        public String toString() {
            return "Frequency";
        }
    }

    public static final class Home implements AlarmTypeOption {

        /**
         * Single shared value for this option.
         */
        public static final Home INSTANCE = new Home();

        private Home() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Home)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -2062646154;
        }

        @Override
        public String toString() {
            return "Home";
        }
    }

    public static final class Schedule implements AlarmTypeOption {

        /**
         * Single shared value for this option.
         */
        public static final Schedule INSTANCE = new Schedule();

        private Schedule() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Schedule)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1942716754;
        }

        @Override
        public String toString() {
            return "Schedule";
        }
    }

    public static final class Voice implements AlarmTypeOption {

        /**
         * Single shared value for this option.
         */
        public static final Voice INSTANCE = new Voice();

        private Voice() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Voice)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fixed per class, so hashing a set of options stays stable across runs.
            return 495404155;
        }

        @Override
        public String toString() {
            return "Voice";
        }
    }
}
