/*
 * Holds the lottery home answer as nested plain objects: data carries the grid prizes, the user's
 * draw count and energy, and the card sets. The classes only store values through getters and
 * setters and check nothing, so callers must test lists and nested objects for null themselves.
 * Until set, each int reads 0 and each reference is null.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Lottery home: prizes of the grid, the user's draws and energy, and the card collections.
 */
public class Lucky_bean extends All_bean {
    /**
     * Null until set, and prizes, user_info and cards are reached only through it, so a missing
     * data block has to be checked before anything else is read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Prize cells in the order received; no size is enforced here, so any count of prizes,
         * including none, can arrive.
         */
        private List<PrizesBean> prizes;
        /**
         * Draw count and energy shown with the grid; null when the answer has no such block.
         */
        private UserInfoBean user_info;
        /**
         * One entry per card set, each with its own claim state and counts.
         */
        private List<CardsBean> cards;

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        public void setPrizes(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        /**
         * Name and image address of one prize, both plain text that may be null.
         */
        public static class PrizesBean {
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Both counts are plain ints with no range check, so any value passes through unchanged.
         */
        public static class UserInfoBean {
            private int draw_count;
            private int energy;

            public int getDraw_count() {
                return draw_count;
            }

            public void setDraw_count(int draw_count) {
                this.draw_count = draw_count;
            }

            public int getEnergy() {
                return energy;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }
        }

        /**
         * is_get 1 means the card set can be claimed; gap is how many cards are still missing.
         */
        public static class CardsBean {
            /**
             * Card set id; it reads 0 both when the server sent 0 and when the key was absent.
             */
            private int id;
            private String name;
            private String img;
            /**
             * An int flag rather than a boolean, so it is read by comparing with 1; unset it is 0.
             */
            private int is_get;
            /**
             * card_count, full and gap are independent ints, and this class does not keep them
             * consistent with one another.
             */
            private int card_count;
            private int full;
            private int gap;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIs_get() {
                return is_get;
            }

            public void setIs_get(int is_get) {
                this.is_get = is_get;
            }

            public int getCard_count() {
                return card_count;
            }

            public void setCard_count(int card_count) {
                this.card_count = card_count;
            }

            public int getFull() {
                return full;
            }

            public void setFull(int full) {
                this.full = full;
            }

            public int getGap() {
                return gap;
            }

            public void setGap(int gap) {
                this.gap = gap;
            }
        }
    }
}
