/*
 * Wraps the won prizes in data.list, each an id and a goods name. Only the entry class is
 * Serializable, since the entries, not the wrapper, are what is passed between screens.
 */
package com.zenlezo.lzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Prizes the user has won; the list is handed to UploadingActivity (hence Serializable).
 */
public class Lucky_order_bean extends All_bean {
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

        public static class ListBean implements Serializable {
            /**
             * Fixed at 1 so serialized entries read back as the same class version; changing the
             * fields incompatibly calls for a new value.
             */
            private static final long serialVersionUID = 1L;

            private int id;
            private String goods_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }
        }
    }
}
