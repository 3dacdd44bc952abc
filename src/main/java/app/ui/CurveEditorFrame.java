/*
 * Curve editor window with three tabs: the curve list, differential curves and limits information,
 * each panel built with this frame as its owner.
 */
package app.ui;

import java.awt.Dimension;

public class CurveEditorFrame extends TabbedFrame {

	private final LimitsPanel infoPanel;
	private final CurvesPanel curvesPanel;
	private final CurvePanel differentialPanel;

	private static final Dimension DEFAULT_SIZE = new Dimension(640, 200);


	public CurveEditorFrame() {
		super("Edit curves", DEFAULT_SIZE);
		// The icon is set and the frame centred before the tabs are added.
		WindowUtils.setFrameIcon(this);
		WindowUtils.centerOnParent(this);
		
		curvesPanel = new CurvesPanel(this);
		addTab("Curves", curvesPanel);
		differentialPanel = new CurvePanel(this);
		addTab("Differential curves", differentialPanel);
		infoPanel = new LimitsPanel(this);
		addTab("Information", infoPanel);
	}

}
