/*
 * Models a list of shared prize photos: data wraps the list, and each entry pairs an image field,
 * a comment and a nested poster record that carries only an avatar. Nothing is parsed or checked
 * here, so the caller splits the image text and tests each level for null.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Shared prize photos: comma-separated image addresses, a comment and the poster's avatar.
 */
public class Lucky_goods_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * One text field holding several addresses separated by commas, so it must be split on
             * "," to get each image; a single address has no comma and splits into one part.
             */
            private String img;
            private String comment;
            /**
             * Nested object, so the avatar sits under user_info; null when the entry has no poster
             * data.
             */
            private UserInfoBean user_info;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }

            public void setUser_info(UserInfoBean user_info) {
                this.user_info = user_info;
            }

            /**
             * Holds just the avatar address of the poster.
             */
            public static class UserInfoBean {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }
    }
}
