package com.pribetia.me.MediaRecord;

import com.pribetia.baseui.BaseActivity;

public class FFmpegRecorderActivity extends BaseActivity {
    public static float maxStatusVideoSec;
    public static float maxArtWorkVideoSec;
}
