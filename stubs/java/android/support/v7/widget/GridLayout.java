// Stand-in for android.support.v7.widget.GridLayout (the gridlayout-v7 support library, which Maven Central does not
// serve): the platform GridLayout has the same API for what the app calls (column/row counts, adding and removing
// children). Layouts use it with android: attributes.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
