/*
 * Holds a course's selectable options as a four-level tree: each grade lists its stores, each
 * store its teachers with price and class limit, and each teacher the lesson slots. Every nested
 * class implements Serializable so the whole tree can go into a Bundle or Intent, because Java
 * serialization fails on any non-serializable object it reaches.
 */
package com.briraria.buy.childstudy.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 课程可选项：级别 → 门店 → 老师 → 排课
 */
public class CourseOptionsBean implements Serializable {
    private String name;
    private List<GradesBean> grades;

    public String getName() {
        return name;
    }

    public List<GradesBean> getGrades() {
        return grades;
    }

    public static class GradesBean implements Serializable {
        private String label;
        private int week_lessons;
        private List<StoresBean> stores;

        public String getLabel() {
            return label;
        }

        public int getWeek_lessons() {
            return week_lessons;
        }

        public List<StoresBean> getStores() {
            return stores;
        }

        public static class StoresBean implements Serializable {
            private int id;
            private String name;
            private List<TeachersBean> teachers;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<TeachersBean> getTeachers() {
                return teachers;
            }

            public static class TeachersBean implements Serializable {
                /**
                 * TeachersBean is what TeacherSummaryFragment displays, using avatar, price and
                 * student_limit.
                 */
                private int course_item_id;
                private String avatar;
                /**
                 * The price is an int, and TeacherSummaryFragment prints it after ￥ unchanged.
                 */
                private int price;
                private int student_limit;
                private List<SchedulingsBean> schedulings;

                public int getCourse_item_id() {
                    return course_item_id;
                }

                public String getAvatar() {
                    return avatar;
                }

                public int getPrice() {
                    return price;
                }

                public int getStudent_limit() {
                    return student_limit;
                }

                public List<SchedulingsBean> getSchedulings() {
                    return schedulings;
                }

                public static class SchedulingsBean implements Serializable {
                    /**
                     * weekday and duration are plain ints with no range checked here; label is the
                     * ready-made text for the slot.
                     */
                    private int weekday;
                    private int duration;
                    private String label;

                    public int getWeekday() {
                        return weekday;
                    }

                    public int getDuration() {
                        return duration;
                    }

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }
    }
}
