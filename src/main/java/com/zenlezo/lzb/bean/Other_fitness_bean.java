/*
 * Wraps the user's body data two levels deep, data then info. All five values are strings, so
 * numeric ones such as age, height, weight and step must be parsed by the caller, and per the
 * class comment an empty string means unset.
 */
package com.zenlezo.lzb.bean;

/**
 * Body data of the user; every value is text and empty when not set.
 */
public class Other_fitness_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the answer has no info block, which differs from an info block whose values
         * are empty.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {
            private String gender;
            /**
             * Text, not a number: Integer.parseInt on an empty value throws NumberFormatException,
             * so test for empty before parsing this or the other numeric fields.
             */
            private String age;
            private String height;
            private String weight;
            private String step;

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }
        }
    }
}
