// Stand-in for the app wall's base screen, which the ad screens and the gift screen extend.
package com.prisario.appwall;

import androidx.appcompat.app.AppCompatActivity;

public class BaseGiftActivity extends AppCompatActivity {
}
