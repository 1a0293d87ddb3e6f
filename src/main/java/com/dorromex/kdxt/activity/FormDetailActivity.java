package com.dorromex.kdxt.activity;

/**
 * Detail screen of a send order (type 1): shows the order and accepts it like the need order's.
 */
public class FormDetailActivity extends FormDetail4XYActivity {
}
