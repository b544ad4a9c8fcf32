// Stands in for mehdi.sakout.fancybuttons.FancyButton (the Fancybuttons library), which no
// registry serves. The app only declares the type and sets click listeners, so it is a plain
// Button usable in layout XML; it reads no fancy:* attributes (use android:text and the like).
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
