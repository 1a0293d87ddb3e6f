package com.dorromex.kdxt.activity;

/**
 * Detail screen of a buy order (type 2): shows the order and accepts it like the need order's.
 */
public class FormDetail4XMActivity extends FormDetail4XYActivity {
}
