/*
 * One static frame, built on the first call, serves both kinds of user. Each getInstance overload
 * first stores the application name and parent frame through setUp, then loads the details with
 * fill, which also switches between edit mode and view mode. The User overload keeps the user in
 * newUser for register and does not show the frame itself; the LocalUser overload shows the frame
 * read-only. register checks the form on the event thread, then inserts the remote user and
 * application on a new thread and ends with InitialRegister's recordInstall.
 */
package com.tellatro.registrations;

import com.tellatro.registrations.remote.Applications;
import com.tellatro.registrations.remote.Users;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The user's contact details: for a new account (from InitialRegister) the details are entered and
 * Register creates the remote user and registers the application; for a registered user the
 * stored details are shown only.
 */
public class RegistrationView implements RegInterface {
	/**
	 * Built once in buildUi and reused by every later call; the dialogs below use it as their
	 * owner.
	 */
	public static JFrame frmUserDetails;
	/**
	 * Non-null once buildUi has run, so every field below is ready whenever it is set.
	 */
	private static RegistrationView instance;
	/**
	 * appName and parentFrame come from the latest getInstance call. The register worker reads
	 * them to name the application and to reopen InitialRegister.
	 */
	private static String appName;
	private static JFrame parentFrame;
	private static User newUser; // the new account's e-mail, user name and password; null for a registered user
	private static JTextField firstNameField;
	private static JTextField lastNameField;
	private static JTextField organisationField;
	private static JTextField addressField;
	private static JTextField townField;
	private static JTextField countyField;
	private static JTextField postCodeField;
	private static JComboBox<String> countryBox;
	private static JTextField telephoneField;
	private static JTextField mobileField;
	private static JTextField emailField;
	private static JButton registerButton;

	/**
	 * Opens the form for a new account: the fields are editable and the Register button is shown.
	 * When the user has no country, the default locale's display country is used; if that name is
	 * not in the list, no country is selected.
	 */
	public static RegistrationView getInstance(User user, String AppName, JFrame p) {
		setUp(AppName, p);
		newUser = user;
		// The town field is always filled with an empty string here; it is not read from the user.
		fill(user.getFirst_Name(), user.getLast_Name(), user.getOrganisation(), user.getAddress_1(), "", user.getCounty(),
				user.getPost_code(), user.getCountry() != null ? user.getCountry() : Locale.getDefault().getDisplayCountry(),
				user.getTelephone(), user.getMobile(), user.getEmail(), true);
		return instance;
	}

	/**
	 * Opens a read-only view. newUser is cleared here, but the Register button is hidden and
	 * disabled, so the button can never reach register's newUser calls.
	 */
	public static RegistrationView getInstance(LocalUser user, String AppName, JFrame p) {
		setUp(AppName, p);
		newUser = null;
		fill(user.getFirst_Name(), user.getLast_Name(), user.getOrganisation(), user.getAddress_1(), user.getTownCity(), user.getCounty(),
				user.getPost_code(), user.getCountry(), user.getTelephone(), user.getMobile(), user.getEmail(), false);
		frmUserDetails.setLocationRelativeTo(p);
		frmUserDetails.setVisible(true);
		frmUserDetails.toFront();
		return instance;
	}

	/**
	 * The UI is built on the first call only; later calls just refresh appName and parentFrame, so
	 * the same frame and fields are reused.
	 */
	private static void setUp(String AppName, JFrame p) {
		appName = AppName;
		parentFrame = p;
		if (instance == null) {
			instance = new RegistrationView();
			buildUi();
		}
	}

	/**
	 * Every field except email follows the editable flag. buildUi makes email read-only for good,
	 * because register takes the e-mail from newUser and not from the form.
	 */
	private static void fill(String first, String last, String organisation, String address, String town, String county,
			String postCode, String country, String telephone, String mobile, String email, boolean editable) {
		firstNameField.setText(first);
		lastNameField.setText(last);
		organisationField.setText(organisation);
		addressField.setText(address);
		townField.setText(town);
		countyField.setText(county);
		postCodeField.setText(postCode);
		countryBox.setSelectedIndex(-1); // a country not in the list leaves none selected
		countryBox.setSelectedItem(country);
		telephoneField.setText(telephone);
		mobileField.setText(mobile);
		emailField.setText(email);
		for (JTextField f : new JTextField[] {firstNameField, lastNameField, organisationField, addressField, townField,
				countyField, postCodeField, telephoneField, mobileField}) {
			f.setEditable(editable);
		}
		countryBox.setEnabled(editable);
		// The button is also re-enabled here because a successful register leaves it disabled;
		// without this, the next new-account form would show a button that does nothing.
		registerButton.setVisible(editable);
		registerButton.setEnabled(editable);
		frmUserDetails.setTitle(editable ? "New User Details" : "User Details");
	}

	/**
	 * Puts the label in column 1 and the field in column 2 of the given MigLayout row; rows 3 to
	 * 13 are the plain rows of the layout in buildUi.
	 */
	private static JTextField addField(String label, int row) {
		JLabel lbl = new JLabel(label);
		frmUserDetails.getContentPane().add(lbl, "cell 1 " + row + ",alignx trailing");
		JTextField field = new JTextField();
		field.setColumns(10);
		frmUserDetails.getContentPane().add(field, "cell 2 " + row + ",growx");
		return field;
	}

	private static void buildUi() {
		frmUserDetails = new JFrame();
		Image img = Toolkit.getDefaultToolkit().getImage(RegistrationView.class.getResource("/com/tellatro/registrations/images/regicon.png"));
		frmUserDetails.setIconImage(img);
		frmUserDetails.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frmUserDetails.setResizable(false);
		frmUserDetails.setBounds(100, 100, 421, 470);
		// The columns are 25px margins on both sides of a label column and a fixed 250px field
		// column. Rows 0, 2 and 14 are 15px spacers, row 15 holds the button and row 16 grows to
		// take any spare height.
		frmUserDetails.getContentPane().setLayout(new MigLayout("", "[25px:25px:25px][][250:250:250,grow][25px:25px:25px]", "[15px:15px:15px][][15px:15px:15px][][][][][][][][][][][][15px:15px:15px][][grow]"));

		JLabel lblHeader = new JLabel("Contact Details");
		lblHeader.setForeground(Color.GRAY);
		lblHeader.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		frmUserDetails.getContentPane().add(lblHeader, "cell 1 1 2 1");

		firstNameField = addField("First Name", 3);
		lastNameField = addField("Last Name", 4);
		organisationField = addField("Organisation", 5);
		addressField = addField("Address", 6);
		townField = addField("Town / City", 7);
		countyField = addField("County", 8);
		postCodeField = addField("Post Code", 9);

		JLabel lblCountry = new JLabel("Country");
		frmUserDetails.getContentPane().add(lblCountry, "cell 1 10,alignx trailing");
		// The names from Countries are the values that fill matches with setSelectedItem.
		countryBox = new JComboBox<String>(new Countries().getAllCountries());
		frmUserDetails.getContentPane().add(countryBox, "cell 2 10,growx");

		telephoneField = addField("Telephone", 11);
		mobileField = addField("Mobile", 12);
		emailField = addField("Email", 13);
		// Only set here; fill's loop leaves this field out, so it stays read-only in both modes.
		emailField.setEditable(false);

		registerButton = new JButton("Register");
		registerButton.setToolTipText("Create your user account and register the application.");
		registerButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				register();
			}
		});
		frmUserDetails.getContentPane().add(registerButton, "cell 2 15,alignx right");
	}

	/**
	 * Inserts the remote Users row from the form and the new account's e-mail, user name and
	 * password, then records the install as InitialRegister.register does after a log-in.
	 */
	protected static void register() {
		// Day/month/year with two-digit day and month; both the join date and the application's
		// registration date use this format.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Users remoteuser = new Users();
		remoteuser.setFirst_Name(firstNameField.getText().trim());
		remoteuser.setLast_Name(lastNameField.getText().trim());
		remoteuser.setOrganisation(organisationField.getText().trim());
		remoteuser.setAddress_1(addressField.getText().trim());
		remoteuser.setTown_city(townField.getText().trim());
		remoteuser.setCounty(countyField.getText().trim());
		remoteuser.setPost_code(postCodeField.getText().trim());
		// null when no country is selected, because getSelectedItem returns null at index -1.
		remoteuser.setCountry((String) countryBox.getSelectedItem());
		remoteuser.setTelephone(telephoneField.getText().trim());
		remoteuser.setMobile(mobileField.getText().trim());
		remoteuser.setEmail(newUser.getEmail());
		remoteuser.setUser_name(newUser.getUser_name());
		remoteuser.setPassword(newUser.getPassword());
		remoteuser.setDate_joined(dateFormat.format(new Date()));
		// When Users reports the data as not OK, its dataErrors text is shown and nothing is sent.
		// The button is still enabled, so the user can correct the form and try again.
		if (!remoteuser.dataOk) {
			showWarningMessage(remoteuser.dataErrors, "Error");
			return;
		}
		// Disabled before the worker starts, so a second click cannot start a second insert while
		// the first one runs.
		registerButton.setEnabled(false);
		// The inserts run on a new thread, so the form stays responsive while they wait.
		Runnable task = () -> {
			try {
				int userid = remoteuser.insertNewUsers(remoteuser);
				// A user ID of zero or less means no account was created. Nothing remote exists
				// yet, so the button is enabled again for a retry.
				if (userid <= 0) {
					registerButton.setEnabled(true);
					showWarningMessage("The registration could not be completed: your user account could not be created." + NEWLINE
							+ "Please check your network connection and try again.", "Registration Failed");
					return;
				}
				Applications app = new Applications();
				app.setUser_Id(userid);
				app.setApp_Name(appName + " 4.9.7.7");
				app.setReg_Date(dateFormat.format(new Date()));
				int appid = app.insertNewApplications(app);
				// At this point the account exists, so retrying from this form would insert a
				// second user. Instead the form is hidden and InitialRegister is reopened, so the
				// application can be registered under the existing account.
				if (appid <= 0) {
					frmUserDetails.setVisible(false);
					showWarningMessage("Your user account was created, but the application could not be registered." + NEWLINE
							+ "Please register it under Existing User Login with your username and password.", "Registration Failed");
					InitialRegister.getInstance(appName, parentFrame);
					return;
				}

				// The new ID is set on the object before recordInstall, because insertNewUsers
				// returns it separately.
				remoteuser.setUser_Id(userid);
				InitialRegister.instance.recordInstall(remoteuser, appid);
				// On success the button stays disabled; the next new-account fill enables it
				// again.
				frmUserDetails.setVisible(false);
				showMessage("Your user account has been created and the application has been successfully registered.", "Registration Success");
			} catch (Exception | LinkageError e) { // LinkageError: the remote set-up classes may fail to load
				// The error is printed to standard output; the user sees only the general message
				// below.
				System.out.println("RV - registration failed: " + e);
				registerButton.setEnabled(true);
				showWarningMessage("The registration could not be completed." + NEWLINE
						+ "Please check your network connection and try again.", "Registration Failed");
			}
		};
		new Thread(task).start();
	}

	/**
	 * The dialog is owned by the form, so it is centred on it. Before buildUi has run the owner is
	 * null, and JOptionPane then centres the dialog on the screen.
	 */
	public static void showMessage(String message, String title) {
		JOptionPane.showMessageDialog(frmUserDetails, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarningMessage(String message, String title) {
		JOptionPane.showMessageDialog(frmUserDetails, message, title, JOptionPane.WARNING_MESSAGE);
	}
}
