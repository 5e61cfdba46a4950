package com.ibm.remote.console.ui.dialogs;

import com.ibm.remote.console.RemoteConsoleModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for configuring the port of the remote console.
 */
public class RemoteConsoleConfigureDialog extends Dialog {
	private String port;
	private String errorMessage;
	private RemoteConsoleModel model;
	private Text portText;
	private Label errorMessageLabel;
	private Label errorImageLabel;

	/**
	 * RESIZE and MAX are added to the default style so the user can enlarge the fixed 275x175
	 * initial size.
	 */
	public RemoteConsoleConfigureDialog(Shell parentShell, RemoteConsoleModel model) {
		super(parentShell);

		this.model = model;
		
		int shellStyle = getShellStyle();

		shellStyle |= SWT.RESIZE;

		shellStyle |= SWT.MAX;

		setShellStyle(shellStyle);
		
		// The port text is set only when a model is given. createInputArea and isValidPort read it
		// without checking.
		if (model != null) {
			String port = String.valueOf(model.getPort());
			setPort(port);
		}
	}

	/**
	 * Returns the window title to use for this dialog.
	 */
	private String getWindowTitle() {
		return "Configure Remote Console";
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		//Create the composite with which to lay out the dialog area.
		Composite composite = (Composite) super.createDialogArea(parent);
		
		//Create the composite where the fields are located.
		createInputArea(composite);

		//Create the label where error messages are presented.
		createErrorMessageLabel(composite);

		// This must come after all child widgets exist, since it sets the font on those already
		// created.
		Dialog.applyDialogFont(composite);
		
		return composite;
	}

	/**
	 * Creates the "input" area of this dialog, which contains the various field items to fill
	 * out.
	 */
	protected void createInputArea(Composite parent) {
		//Create the composite that will contain the widgets.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);

		 //Create the first widget to display.
		Label label = new Label(composite, SWT.NONE);
		label.setText("Port:");
		gd = new GridData();
		gd.horizontalSpan = 1;
		label.setLayoutData(gd);

		//Create the port field.
		Text portText = new Text(composite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		portText.setLayoutData(gd);		
		// The port is re-read and the buttons re-validated after each key release.
		portText.addKeyListener(new KeyListener() {
			/**
			 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
			 */
			public void keyPressed(KeyEvent e) {
			}

			/**
			 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
			 */
			public void keyReleased(KeyEvent e) {
				handlePortChanged();
			}
		});
		
		String port = getPort();
		portText.setText(port);
		// This places the caret after the existing text.
		portText.setSelection(port.length());
		
		setPortText(portText);
	}
	
	private void setPortText(Text portText) {
		this.portText = portText;
	}

	private Text getPortText() {
		return portText;
	}

	/**
	 * This method handles a change being made to the port field.
	 */
	protected void handlePortChanged() {	
		Text portText = getPortText();
		String port = portText.getText();
		setPort(port);
		updateButtons();
	}
	
	/**
	 * Enables the OK button only when the input is valid and refreshes the error message.
	 */
	private void updateButtons() {
		boolean valid = validateInput();

		Button okButton = getButton(IDialogConstants.OK_ID);

		if (valid) {
			setErrorMessage(null);
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}

		updateErrorMessageLabel();
	}

	/**
	 * This method validates the contents of the input fields.
	 */
	private boolean validateInput() {
		boolean valid = true;

		valid = valid && isValidPort();
		if (valid) setErrorMessage(null);
		
		return valid;
	}
	
	private void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	private String getPort() {
		return port;
	}
	
	private RemoteConsoleModel getModel() {
		return model;
	}

	/**
	 * This method validates that the port field holds a new, positive port number.
	 */
	private boolean isValidPort() {
		boolean valid = false;

		String port = getPort();

		RemoteConsoleModel model = getModel();
		
		String originalPort = String.valueOf(model.getPort());
		
		if (port.length() == 0) {
			setErrorMessage(null);
		} else if (port.equals(originalPort)) {
			setErrorMessage(null);
		} else {
			try {
				int p = getPortAsInt();
				if (p < 1) {
					setErrorMessage("The port must be a valid integer.");
				} else {				
					valid = true;
				}
			} catch (NumberFormatException e) {
				setErrorMessage("The port must be a valid integer.");
			}
		}

		return valid;
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);

		String title = getWindowTitle();

		newShell.setText(title);
	}
	
	/**
	 *  Utility method that creates the area where error message is shown.
	 */
	private void createErrorMessageLabel(Composite parent) {
		//Create the composite with which to lay everything out.
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_END);
		composite.setLayoutData(gridData);	
		
		//Create the error image label and set it in the instance variable.
		Label label = new Label(composite, SWT.NULL);
		gridData = new GridData();
		// This reserves a 16-pixel column for the error icon, so the column keeps its width while
		// no image is shown.
		gridData.widthHint = 16;
		label.setLayoutData(gridData);
		setErrorImageLabel(label);
		
		//Create the error message label and set it in the instance variable.
		label = new Label(composite, SWT.NULL);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gridData);
		setErrorMessageLabel(label);
	}

	private void setErrorImageLabel(Label label) {
		errorImageLabel = label;
	}

	private void setPort(String port) {
		this.port = port;
	}
	
	private String getErrorMessage() {
		return errorMessage;
	}

	private void setErrorMessageLabel(Label label) {
		errorMessageLabel = label;
	}

	/**
	 * Shows the current error message, with the error image when there is one.
	 */
	private void updateErrorMessageLabel() {
		
		String message = getErrorMessage();
		
		Image image = null;
		
		// With no message, the text is emptied and the image cleared, because setImage(null)
		// removes any earlier icon.
		if (message == null) {
			message = new String();
		} else {
			image = getImage(DLG_IMG_MESSAGE_ERROR);
		}
		
		Label label = getErrorMessageLabel();
		
		label.setText(message);

		label = getErrorImageLabel();

		label.setImage(image);
	}

	private Label getErrorMessageLabel() {
		return errorMessageLabel;
	}

	private Label getErrorImageLabel() {
		return errorImageLabel;
	}
	
	/**
	 * The size is fixed in pixels and is not derived from the content or the font.
	 */
	protected Point getInitialSize() {
		Point point = new Point(getWidth(), getHeight());
		return point;
	}
	
	private int getWidth() {
		return 275;
	}
	
	private int getHeight() {
		return 175;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// The dialog is closed and its widgets disposed here. The model is still updated
		// afterwards from the port field, not from the text widget.
		super.okPressed();

		RemoteConsoleModel model = getModel();

		// OK is enabled only for a validated positive integer. A value that still fails to parse
		// leaves the model unchanged.
		try {
			int p = getPortAsInt();
			
			model.setPort(p);
		}
		catch (NumberFormatException e) {
		}
	}
	
	private int getPortAsInt() throws NumberFormatException {

		String port = getPort();

		return Integer.parseInt(port);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite composite) {
		
		Control control = super.createContents(composite);
		updateButtons();
		return control;
	}

}
