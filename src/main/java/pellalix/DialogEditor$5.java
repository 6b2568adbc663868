package pellalix;

import java.awt.image.RGBImageFilter;

public final class DialogEditor$5 extends RGBImageFilter
{

    public DialogEditor$5(DialogEditor dialogeditor)
    {
        super();
        editor = dialogeditor;
    }

    // maps pure white and pure black pixels to the editor's configured colors
    public final int filterRGB(int x, int y, int rgb)
    {
        int flag = 0;
        // Alpha is ignored in the test, and a match returns the holder colour's full ARGB,
        // replacing the pixel's alpha.
        int red = rgb >> 16 & 255;
        int green = rgb >> 8 & 255;
        int blue = rgb & 255;
        if(red == 255 && green == 255 && blue == 255)
            return DialogEditor.getWhiteColorHolder(editor).color.getRGB();
        if(red == 0 && green == 0 && blue == 0)
            return DialogEditor.getBlackColorHolder(editor).color.getRGB();
        else
            return rgb;
    }

    private final DialogEditor editor;

}
