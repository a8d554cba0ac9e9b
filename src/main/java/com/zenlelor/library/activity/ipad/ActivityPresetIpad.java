package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityPreset;

/** The tablet variant: the base screen receives its events through the bus's superclass walk. */
public class ActivityPresetIpad extends ActivityPreset {
}
