/*
 * Holds the parsed school details response. Gson fills the school field from the JSON key
 * "school", and the nested DrivingDetailsResult carries the name, routes, address, description and
 * phone that DrivingDetailFragment shows.
 */
package com.mivevel.handdriver.fragment;

import com.mivevel.handdriver.base.BaseBean;

import java.util.List;

/**
 * 驾校详情数据实体
 *
 */
public class DrivingDetailsBean extends BaseBean{

    /**
     * Gson binds by field name, so the JSON key is "school" even though the accessors are named
     * Result.
     */
    private DrivingDetailsResult school;

    public DrivingDetailsResult getResult() {
        return school;
    }

    public void setResult(DrivingDetailsResult result) {
        this.school = result;
    }

    class DrivingDetailsResult {
        private String schoolName;// 驾校名称
        /**
         * Gson writes fields directly, so the JSON key must be "lisWays"; the differently spelled
         * setListWays is not involved in parsing.
         */
        private List<String> lisWays;// 驾校路线
        private String schoolAddress; // 驾校地址
        private String shoolNote;// 驾校描述
        private String telephone;// 电话

        public List<String> getLisWays() {
            return lisWays;
        }

        public void setListWays(List<String> lisWays) {
            this.lisWays = lisWays;
        }

        public String getSchoolAddress() {
            return schoolAddress;
        }

        public void setSchoolAddress(String schoolAddress) {
            this.schoolAddress = schoolAddress;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getShoolNote() {
            return shoolNote;
        }

        public void setShoolNote(String shoolNote) {
            this.shoolNote = shoolNote;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
