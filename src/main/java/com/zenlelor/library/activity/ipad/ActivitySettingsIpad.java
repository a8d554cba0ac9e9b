package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivitySettings;

/** The tablet variant: the base screen receives its events through the bus's superclass walk. */
public class ActivitySettingsIpad extends ActivitySettings {
}
