/* Stands in for the Eclipse workbench that hosts the plug-in: only what Remote Console calls. */
package org.eclipse.ui.part;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewSite;

public abstract class ViewPart {
	private IViewSite site;

	/** The host hands the view its site here, before createPartControl. */
	public void init(IViewSite site) {
		this.site = site;
	}

	public IViewSite getViewSite() {
		return site;
	}

	/** The view's title is shown as its window's title. */
	protected void setTitle(String title) {
		// Eclipse's ViewPart never sets the shell text.
		Shell shell = site.getShell();
		if (!shell.isDisposed()) {
			shell.setText(title);
		}
	}

	public void dispose() {
	}

	public abstract void createPartControl(Composite parent);

	public abstract void setFocus();
}
