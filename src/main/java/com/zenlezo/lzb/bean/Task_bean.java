/*
 * Describes the task tab: data carries the energy total, an int sign-in flag, the next reward, a
 * streak object and the list of tasks. Flags are ints compared with 1 rather than booleans, and
 * nested objects may be null, so callers check sign and tasks before use.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Task tab: energy, today's sign-in state, next reward, signed streak and the task list.
 */
public class Task_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * is_sign is 1 when signed today; sign is null when there is no streak.
     */
    public static class DataBean {
        /**
         * Current energy total as a plain int with no range check.
         */
        private int energy;
        /**
         * Unset it reads 0, the same as not signed today.
         */
        private int is_sign;
        /**
         * Next reward as an int; 0 until set.
         */
        private int next;
        /**
         * Null without a streak, so read continuous only after checking that sign is not null.
         */
        private SignBean sign;
        /**
         * Tasks in the order received; may be null or empty.
         */
        private List<TasksBean> tasks;

        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public SignBean getSign() {
            return sign;
        }

        public void setSign(SignBean sign) {
            this.sign = sign;
        }

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public void setTasks(List<TasksBean> tasks) {
            this.tasks = tasks;
        }

        public static class SignBean {
            /**
             * Days signed in a row; 0 until set.
             */
            private int continuous;

            public int getContinuous() {
                return continuous;
            }

            public void setContinuous(int continuous) {
                this.continuous = continuous;
            }
        }

        /**
         * id 1 to 11 chooses where "去完成" leads; is_finish is 0 or 1.
         */
        public static class TasksBean {
            private int id;
            private String title;
            private String describe;
            /**
             * Energy granted by the task, as an int.
             */
            private int energy;
            /**
             * Image address as text.
             */
            private String img;
            /**
             * Unset it reads 0, so a task missing the key appears unfinished.
             */
            private int is_finish;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public int getEnergy() {
                return energy;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIs_finish() {
                return is_finish;
            }

            public void setIs_finish(int is_finish) {
                this.is_finish = is_finish;
            }
        }
    }
}
