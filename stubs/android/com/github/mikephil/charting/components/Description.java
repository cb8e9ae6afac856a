// Stand-in for MPAndroidChart's Description (library not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
