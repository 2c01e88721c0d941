/*
 * Gathers the question table name and its column names in one place; FeedbackEntry also inherits
 * _ID and _COUNT from BaseColumns.
 */
package com.brinelio.feedbackgenerator;

import android.provider.BaseColumns;

public class QuestionContract {

    public static class FeedbackEntry implements BaseColumns {
        public static final String TABLE_QUEST = "quest";
        public static final String KEY_QUES = "question";
        public static final String KEY_ID = "id";
    }
}
