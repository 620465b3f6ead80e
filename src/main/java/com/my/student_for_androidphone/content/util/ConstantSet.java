package com.my.student_for_androidphone.content.util;

import android.os.Environment;

/**
 * Places on the device.
 */
public class ConstantSet {
    /** Where pictures and recordings of answers are kept, with a trailing "/". */
    public static final String LOCALFILE = Environment.getExternalStorageDirectory().getPath() + "/student/";
}
