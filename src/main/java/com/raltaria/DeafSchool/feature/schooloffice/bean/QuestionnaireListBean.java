/*
 * Holds one page of questionnaires. returnCode and msg carry the reply's outcome, and
 * data.questionnaires lists each questionnaire's id, title, answer count, end time and answered
 * flag. Unlike the other reply classes shown here, every field has a setter, so code can build or
 * edit an instance by hand as well as have a reflective reader fill it.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

/**
 * Reply to GET Api/v1/{memberId}/Questionnaire: one page of questionnaires, each with its answer
 * count, end time and whether the member has answered it.
 */
public class QuestionnaireListBean {
    private String returnCode;
    private String msg;
    private DataEntity data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * This list is null when the reply has no questionnaires key.
         */
        private List<QuestionnairesEntity> questionnaires;

        public List<QuestionnairesEntity> getQuestionnaires() {
            return questionnaires;
        }

        public void setQuestionnaires(List<QuestionnairesEntity> questionnaires) {
            this.questionnaires = questionnaires;
        }

        public static class QuestionnairesEntity {
            private String id;
            private String title;
            /**
             * An int, so a missing key reads as 0 answers.
             */
            private int answerNumber;
            private String endTime;
            /**
             * The JSON key is isAnswered, matching the field. The getter and setter add an extra
             * Is, as isIsAnswered and setIsAnswered, and that does not change the key.
             */
            private boolean isAnswered;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getAnswerNumber() {
                return answerNumber;
            }

            public void setAnswerNumber(int answerNumber) {
                this.answerNumber = answerNumber;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public boolean isIsAnswered() {
                return isAnswered;
            }

            public void setIsAnswered(boolean isAnswered) {
                this.isAnswered = isAnswered;
            }
        }
    }
}
