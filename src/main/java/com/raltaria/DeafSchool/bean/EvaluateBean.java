/*
 * Gives a repair evaluation as a score, written content and a list of attached images, each known
 * only by a relative path; returnCode and msg come from BaseBean.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * The applicant's evaluation of a finished repair.
 */
public class EvaluateBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int; its scale is not fixed in this class.
         */
        private int Score;
        private String Content;
        private List<EvaluateImagesBean> EvaluateImages;

        public int getScore() {
            return Score;
        }

        public String getContent() {
            return Content;
        }

        public List<EvaluateImagesBean> getEvaluateImages() {
            return EvaluateImages;
        }

        public static class EvaluateImagesBean {
            /**
             * A relative path, not a full address, so whatever loads the image must supply the
             * base.
             */
            private String RelativePath;

            public String getRelativePath() {
                return RelativePath;
            }
        }
    }
}
