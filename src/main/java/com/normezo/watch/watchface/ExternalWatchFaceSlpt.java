/*
 * Builds the low-power clock layout for the external face from the config's slpt paths, stacking
 * parts on an absolute layout in the order they are added: background, dial ticks, digital time,
 * data widgets, then hands. Each part is optional, and a null background or tick image just leaves
 * that layer out. Colour-map hands are read as 16-frame picture groups, handed to the base class
 * through addDrawedPictureGroup and drawn by predrawn views, while type-6 image hands go into a
 * centred frame layout. The digital time gets glyphs that the config's image font renders in the
 * time's colour.
 */
package com.normezo.watch.watchface;

import android.graphics.Color;

import com.normezo.watch.watchface.util.WatchFaceConfig;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;
import com.normezo.watch.watchface.widget.slpt.SlptDigitalTimeWidget;
import com.solvodor.iwds.slpt.view.analog.SlptAnalogHourView;
import com.solvodor.iwds.slpt.view.analog.SlptAnalogMinuteView;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup.PreDrawedPicture;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptFrameLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.predrawed.SlptPredrawedHourWithMinuteView;
import com.solvodor.iwds.slpt.view.predrawed.SlptPredrawedMinuteView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;


/**
 * Low-power twin of ExternalWatchFace: the same .wfz package, read through the
 * "external_watchface" config, as background, dial ticks, digital time, data widgets and hands.
 */
public class ExternalWatchFaceSlpt extends AbstractSlptClock {

    @Override
    protected SlptLayout createClockLayout() {
        SlptAbsoluteLayout root = new SlptAbsoluteLayout();
        root.background.color = Color.BLACK;
        super.clearDrawdPictureGroup();

        WatchFaceConfig config = WatchFaceConfig.getWatchFaceConfig(getApplicationContext(), "external_watchface");

        // The background types match the face: 1 from the assets, 4 from a file, 6 from the package.
        byte[] bg = null;
        // Any other background type leaves bg null, so addPicture adds nothing and only the black
        // root background shows.
        switch (config.getBgType()) {
            case 1:
                bg = SimpleFile.readFileFromAssets(this, config.getBgPathSlpt());
                break;
            case 4:
                bg = SimpleFile.readFile(config.getBgPathSlpt());
                break;
            case 6:
                bg = config.parseFile(6, config.getBgPathSlpt());
                break;
            default:
                break;
        }
        addPicture(root, bg);

        byte[] graduation = null;
        // Dial ticks come from the assets for type 2 or the package for type 6; any other type
        // adds no tick layer.
        switch (config.getGraduationType()) {
            case 2:
                graduation = SimpleFile.readFileFromAssets(this, config.getGraduationPathSlpt());
                break;
            case 6:
                graduation = config.parseFile(6, config.getGraduationPathSlpt());
                break;
            default:
                break;
        }
        addPicture(root, graduation);

        WatchFaceConfig.TimeDigital timeDigital = config.getTimeDigital();
        // Without an image font, no time widget is added at all, because there would be no glyphs
        // to feed it.
        if (timeDigital != null && timeDigital.getImageFontInfo() != null) {
            WatchFaceConfig.ImageFontInfo fontInfo = timeDigital.getImageFontInfo();
            int color = timeDigital.getColor();
            SlptDigitalTimeWidget timeWidget = new SlptDigitalTimeWidget(this, timeDigital.getX(), timeDigital.getY(),
                    timeDigital.getWidth(), timeDigital.getHeight(), timeDigital.getModel());
            // One glyph per digit, indexed by the digit's value.
            byte[][] digits = new byte[10][];
            for (int i = 0; i < digits.length; i++) {
                // For example, i = 7 parses the character '7' into digits[7].
                digits[i] = fontInfo.parseCharData((char) ('0' + i), color);
            }
            timeWidget.setTimeView(digits);
            timeWidget.setColonView(fontInfo.parseCharData(':', color));
            // The AM/PM marker is built from three separate letter glyphs, A, P and M.
            timeWidget.setAPMview(fontInfo.parseCharData('A', color), fontInfo.parseCharData('P', color),
                    fontInfo.parseCharData('M', color));
            root.add(timeWidget.getWidgetView());
        }

        // Widgets are added in config order, so a later one draws over an earlier one; a null from
        // getDataWidget skips only that widget.
        for (WatchFaceConfigTemplate.DataWidgetConfig widgetConfig : config.getDataWidgets()) {
            SlptViewComponent widget = getDataWidget(widgetConfig);
            if (widget != null) {
                root.add(widget);
            }
        }

        // Hands last, so they cover everything else.
        String hourPath = config.getHourPathSlpt();
        String minutePath = config.getMinutePathSlpt();
        // Both hand paths are needed: if either is null, no hands are drawn.
        if (hourPath != null && minutePath != null) {
            // The colour-map branch needs both paths to end in ".color_map"; with a mismatch, only
            // type 6 still draws hands.
            if (hourPath.endsWith(".color_map") && minutePath.endsWith(".color_map")) {
                PreDrawedPictureGroup hourGroup = readPictureGroup(config, hourPath);
                PreDrawedPictureGroup minuteGroup = readPictureGroup(config, minutePath);
                // If either group has a missing frame, neither group is registered or drawn, so
                // one hand never shows without the other.
                if (hourGroup != null && minuteGroup != null) {
                    super.addDrawedPictureGroup(minuteGroup);
                    super.addDrawedPictureGroup(hourGroup);
                    SlptPredrawedHourWithMinuteView hourView = new SlptPredrawedHourWithMinuteView();
                    hourView.setPreDrawedPicture(hourGroup);
                    hourView.setStart(0, 0);
                    // Each predrawn view starts at the origin and spans the whole 320 x 320 face.
                    hourView.setRect(320, 320);
                    SlptPredrawedMinuteView minuteView = new SlptPredrawedMinuteView();
                    minuteView.setPreDrawedPicture(minuteGroup);
                    minuteView.setStart(0, 0);
                    minuteView.setRect(320, 320);
                    root.add(hourView);
                    root.add(minuteView);
                }
            } else if (config.getTimeHandType() == 6) {
                SlptAnalogHourView hourView = new SlptAnalogHourView();
                hourView.setImagePicture(config.parseFile(6, hourPath));
                SlptAnalogMinuteView minuteView = new SlptAnalogMinuteView();
                minuteView.setImagePicture(config.parseFile(6, minutePath));
                SlptFrameLayout hands = new SlptFrameLayout();
                hands.add(hourView);
                hands.add(minuteView);
                hands.alignX = 2;
                hands.alignY = 2;
                hands.descWidth = 2;
                hands.descHeight = 2;
                hands.rect.width = 320;
                hands.rect.height = 320;
                root.add(hands);
            }
        }
        return root;
    }

    /**
     * Null data adds nothing; otherwise the picture becomes a new top layer with default
     * placement.
     */
    private static void addPicture(SlptAbsoluteLayout root, byte[] data) {
        if (data != null) {
            SlptPictureView view = new SlptPictureView();
            view.setImagePicture(data);
            root.add(view);
        }
    }

    /**
     * Reads the 16 frames of a "%d" colour-map pattern: from the assets for an "@assets/" hand
     * (type 2), from the package otherwise. Null when a frame is missing.
     */
    private PreDrawedPictureGroup readPictureGroup(WatchFaceConfig config, String pattern) {
        // Each frame path fills "%d" with its index, so a pattern such as "hour%d.color_map" gives
        // "hour3.color_map" for i = 3.
        String[] paths = new String[16];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = String.format(pattern, i);
        }
        // The asset branch passes all 16 paths to the constructor without checking them, unlike
        // the package loop below.
        if (config.getTimeHandType() == 2) {
            return new PreDrawedPictureGroup(this, paths);
        }
        PreDrawedPictureGroup group = new PreDrawedPictureGroup();
        // The group is named after its first frame's path.
        group.setName(paths[0]);
        for (int i = 0; i < paths.length; i++) {
            // Each frame's package bytes are turned into a picture with its index; the first null
            // picture drops the whole group.
            PreDrawedPicture picture = PreDrawedPicture.fromColorMap(i, config.parseFile(6, paths[i]));
            if (picture == null) {
                return null;
            }
            group.add(picture);
        }
        return group;
    }
}
