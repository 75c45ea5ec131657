/*
 * Holds one shop answer under data: the user's energy balance, the lottery-chance offers in
 * exchanges and the prop cards in prizes. Both lists are null when the answer omits them.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Energy shop: the user's energy, lottery-chance exchanges and prop cards.
 */
public class Energy_shop_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The balance here is an int, while UserInfoBean.energy in Login_bean is a String, so
         * comparing the two requires a conversion.
         */
        private int energy;
        private List<ExchangesBean> exchanges;
        private List<PrizesBean> prizes;

        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public List<ExchangesBean> getExchanges() {
            return exchanges;
        }

        public void setExchanges(List<ExchangesBean> exchanges) {
            this.exchanges = exchanges;
        }

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        public void setPrizes(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        /**
         * is_select is kept on the client only: the item picked in the grid.
         */
        public static class ExchangesBean {
            private int id;
            private String title;
            private String describe;
            /**
             * Offers in exchanges store their price in a field named energy, while prizes use
             * exchange_energy, so code pricing both lists must read different getters.
             */
            private int energy;
            /**
             * A boolean field starts false, so each freshly parsed answer begins with nothing
             * picked, and a reload drops the previous pick.
             */
            private boolean is_select;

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

            public boolean isIs_select() {
                return is_select;
            }

            public void setIs_select(boolean is_select) {
                this.is_select = is_select;
            }
        }

        public static class PrizesBean {
            private int id;
            private String name;
            /**
             * img is kept exactly as the server sends it; nothing here checks or rewrites it.
             */
            private String img;
            private String exchange_describe;
            private int exchange_energy;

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

            public String getExchange_describe() {
                return exchange_describe;
            }

            public void setExchange_describe(String exchange_describe) {
                this.exchange_describe = exchange_describe;
            }

            public int getExchange_energy() {
                return exchange_energy;
            }

            public void setExchange_energy(int exchange_energy) {
                this.exchange_energy = exchange_energy;
            }
        }
    }
}
