/*
 * Shows one registration window with two routes: an existing user logs in to add this application
 * to their account, or a new user enters email, username and password before being handed to
 * RegistrationView. All widgets are static fields shared by buildUi, the listeners and the worker
 * threads, so the most recent buildUi call decides which components every method touches. Each
 * remote action runs on a new thread started from a listener. startWaiting disables the three
 * action buttons and shows the spinner before that thread starts, and stopWaiting re-enables them
 * on each exit path. A successful login registers the application remotely, then recordInstall
 * replaces the local user row and stores the user and application ids in the properties.
 */
package com.tellatro.registrations;

import com.tellatro.registrations.remote.Applications;
import com.tellatro.registrations.remote.London;
import com.tellatro.registrations.remote.Users;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * NEWLINE, used in the multi-line message texts, comes from RegInterface, since the class has no
 * other supertype.
 */
public class InitialRegister implements RegInterface {
	private static JFrame mainFrame;
	private static JTextField loginUsernameField;
	private static JPasswordField loginPasswordField;
	private static JTextField emailField;
	private static JTextField newUsernameField;
	private static JPasswordField newPasswordField;
	private static JPasswordField repeatPasswordField;

	/**
	 * Overwritten on every getInstance call. It is the base of the registered application name and
	 * is passed on to RegistrationView.
	 */
	private static String appName;

	static RecoverUserData recovery;
	/**
	 * Owner used to centre the window and passed on to RegistrationView. Like appName, it is
	 * replaced on every getInstance call.
	 */
	private static JFrame parentFrame;

	/**
	 * Set once by getInstance. The login listeners call instance.register(), so they rely on
	 * getInstance having run first.
	 */
	static InitialRegister instance;
	private static JButton registerButton;
	private static JButton continueButton;
	private static JLabel waitingLabel;
	private static JButton btnCheck;

	static {
		// Runs when the class loads, so whatever User's constructor does happens once before any
		// window is built.
		new User();
	}

	/**
	 * Re-shows the existing window. If mainFrame is still null because getInstance was never
	 * called, the NullPointerException is swallowed and nothing is shown.
	 */
	public void load() {
		try {
			mainFrame.setVisible(true);
			mainFrame.toFront();
		} catch (Exception e) {
		}
	}

	/**
	 * The static fields are updated even when the instance already exists, so the latest caller's
	 * app name and parent win. The frame is re-centred on p and raised on every call.
	 */
	public static InitialRegister getInstance(String AppName, JFrame p) {
		appName = AppName;
                parentFrame = p;
                
		if (instance == null) {
			instance = new InitialRegister();
                        // The constructor has already run buildUi once. This second run replaces
                        // every static widget, so the frame and fields from this build are the
                        // ones shown and read.
                        buildUi();
		}
                
                mainFrame.setLocationRelativeTo(p);
		mainFrame.setVisible(true);
		mainFrame.toFront();

		return instance;
	}

	/**
	 * Create the application.
	 */
	public InitialRegister() {
		buildUi();
	}

        private static void buildUi() {
                mainFrame = new JFrame();
                Image img = Toolkit.getDefaultToolkit().getImage(InitialRegister.class.getResource("/com/tellatro/registrations/images/regicon.png"));
		mainFrame.setIconImage(img);
                mainFrame.setTitle("Application Registration");
                mainFrame.setResizable(false);
                mainFrame.setBounds(100, 100, 421, 567);
                // The four columns are a fixed 25px margin, a label column, a fixed 200px field
                // column and another 25px margin. Rows are listed top to bottom, with fixed spacer
                // rows between sections, and the "cell x y" constraints below index into them.
                mainFrame.getContentPane().setLayout(new MigLayout("", "[25px:25px:25px][][200:200:200,grow][25px:25px:25px]", "[15px:15px:15px][::35px][][15px:15px:15px][][][15px:15px][][20px:20px:20px][20px:n][30:30:30][][15px:15px:15px][][][][][15px:15px:15px][][grow][]"));
                
                JLabel lblNewLabel = new JLabel("Existing User Login");
                lblNewLabel.setForeground(Color.GRAY);
                lblNewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
                mainFrame.getContentPane().add(lblNewLabel, "cell 1 2 2 1");
                            
                JLabel lblUsername = new JLabel("Username");
                mainFrame.getContentPane().add(lblUsername, "cell 1 4,alignx trailing");
                
                loginUsernameField = new JTextField();
                loginUsernameField.setMinimumSize(new Dimension(200,28));
                loginUsernameField.setToolTipText("<html>\n"
                + "If you have registered a sister application previously,<br>\n"
                + "then you will have created a user account. Simply enter<br>\n"
                + "your username here followed by your password and <br>\n"
                + "click Register Application.\n"
                + "</html>");
                loginUsernameField.setMaximumSize(new Dimension(200, 2147483647));
                mainFrame.getContentPane().add(loginUsernameField, "flowx,cell 2 4,alignx left");
                loginUsernameField.setColumns(10);
                
                JLabel lblPassword = new JLabel("Password");
                mainFrame.getContentPane().add(lblPassword, "cell 1 5,alignx trailing");
                
                loginPasswordField = new JPasswordField();
                loginPasswordField.setToolTipText("<html>\n"
                + "If you have registered a sister application previously,<br>\n"
                + "then you will have created a user account. Simply enter<br>\n"
                + "your password here. When both fields are complete <br>\n"
                + "click Register Application.\n"
                + "</html>");
                loginPasswordField.setMaximumSize(new Dimension(200, 2147483647));
                mainFrame.getContentPane().add(loginPasswordField, "cell 2 5,growx");
                
                // Pressing Enter in the login password field takes the same login path as the
                // Register Application button.
                loginPasswordField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        instance.register();
                    }
                }
            });
                
                registerButton = new JButton("Register Application");
                registerButton.setToolTipText("<html>\n"
                + "Click to register your application.\n"
                + "</html>");
                registerButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent arg0) {                        
                        instance.register();
                    }
                });
                
                JButton btnNewButton = new JButton("Lost Login Details");
                // With traversal keys disabled, Tab pressed on this button arrives as a key event
                // instead of moving focus.
                btnNewButton.setFocusTraversalKeysEnabled(false);
                btnNewButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                                    // Each click opens a new recovery window. The field keeps only
                                    // the latest one.
                                    recovery = new RecoverUserData(mainFrame);
                    }
                });
                btnNewButton.setToolTipText("<html>\n"
                + "If you cannot remember your login details<br>\n"
                + "click here to recover them via email. <br>\n"
                + "</html>");
                btnNewButton.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
                mainFrame.getContentPane().add(btnNewButton, "cell 1 7");
               
                mainFrame.getContentPane().add(registerButton, "cell 2 7,alignx right");
                
                JSeparator separator = new JSeparator();
                separator.setPreferredSize(new Dimension(0, 15));
                mainFrame.getContentPane().add(separator, "cell 1 8 3 1,growx");
                
                waitingLabel = new JLabel("");
                waitingLabel.setVisible(false);
                // The spinner stays hidden until startWaiting shows it.
                waitingLabel.setIcon(new ImageIcon(InitialRegister.class.getResource("/com/tellatro/registrations/images/waiting.gif")));
                mainFrame.getContentPane().add(waitingLabel, "cell 1 9 2 2,alignx center");
                
                JLabel lblNewLabel_1 = new JLabel("Create New User Account");
                lblNewLabel_1.setForeground(Color.GRAY);
                lblNewLabel_1.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
                mainFrame.getContentPane().add(lblNewLabel_1, "cell 1 11 2 1");

                JLabel lblEmail = new JLabel("Email");
                mainFrame.getContentPane().add(lblEmail, "cell 1 13,alignx trailing");
                
                emailField = new JTextField();
                emailField.setMaximumSize(new Dimension(200, 2147483647));
                mainFrame.getContentPane().add(emailField, "cell 2 13,growx");
                emailField.setColumns(10);
                
                JLabel lblUsername_1 = new JLabel("Username");
                mainFrame.getContentPane().add(lblUsername_1, "cell 1 14,alignx trailing");
                
                newUsernameField = new JTextField();
                newUsernameField.setMinimumSize(new Dimension(105,28));
                newUsernameField.setMaximumSize(new Dimension(105, 2147483647));
                // flowx lets btnCheck, which is added to the same cell 2 14 below, sit beside this
                // field on one row.
                mainFrame.getContentPane().add(newUsernameField, "flowx,cell 2 14,growx");
                newUsernameField.setColumns(10);
                
                JLabel lblPassword_1 = new JLabel("Password");
                mainFrame.getContentPane().add(lblPassword_1, "cell 1 15,alignx trailing");
                
                newPasswordField = new JPasswordField();
                newPasswordField.setMaximumSize(new Dimension(200, 2147483647));
                mainFrame.getContentPane().add(newPasswordField, "cell 2 15,growx");
                
                JLabel lblRepeatPassword = new JLabel("Repeat Password");
                mainFrame.getContentPane().add(lblRepeatPassword, "cell 1 16,alignx trailing");
                
                repeatPasswordField = new JPasswordField();
                repeatPasswordField.setMaximumSize(new Dimension(200, 2147483647));
                mainFrame.getContentPane().add(repeatPasswordField, "cell 2 16,growx");
            
                // Enter in the repeat field submits the new account, the same as clicking
                // Continue.
                repeatPasswordField.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                            firstTimeCustomerEntry();
                        }
                    }
            
            });

                continueButton = new JButton("Continue");
                continueButton.addActionListener(new ActionListener() {
                @Override
                    public void actionPerformed(ActionEvent arg0) {

                        firstTimeCustomerEntry();
                    }
                });
                
                mainFrame.getContentPane().add(continueButton, "cell 2 18,alignx right");
                
                
                JLabel lblPyxis = new JLabel("© 202020 Acme");
                lblPyxis.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
                mainFrame.getContentPane().add(lblPyxis, "cell 0 20 2 1");
                
                btnCheck = new JButton("Check");
                btnCheck.setToolTipText("Check if your preferred Username is available.");
                btnCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
                btnCheck.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The username is trimmed and passed through Encrypt.encrypt1 before the
                        // lookup, the same transform firstTimeCustomerEntry applies, so both send
                        // the same value to the server.
                        final User user = new User();
                        user.setUser_name(Encrypt.encrypt1(newUsernameField.getText().trim()));
                        
                        startWaiting();
                        
                        Runnable task = () -> {
                            if (user.dataOk) {
                                boolean available = isUsernameAvailable(user);
                                stopWaiting();
                                // When the name is taken, isUsernameAvailable has already shown
                                // the warning, so the task just ends.
                                if (available) {
                                    InitialRegister.showMessage("Congratulations, this Username is available", "Username Availability");
                                    return;
                                }
                            } else {
                                stopWaiting();
                                showWarningMessage(user.dataErrors, "Error");
                                return;
                            }
                        };
                        new Thread(task).start();
                    }
                });
                
                // Not focusable, so Tab moves from the new username field straight to the password
                // field.
                btnCheck.setFocusable(false);
                btnCheck.setFocusTraversalKeysEnabled(false);
                mainFrame.getContentPane().add(btnCheck, "cell 2 14");
                mainFrame.setLocationRelativeTo(parentFrame);    
        }
    
    /**
     * Checks run in this order, each ending the task on failure: trimmed password length, trimmed
     * username length, User's own dataOk, remote email uniqueness, password match, and remote
     * username availability. Only when all pass is the window hidden and RegistrationView opened
     * with the built user.
     */
    protected static  void firstTimeCustomerEntry() {
        startWaiting();
        
        Runnable task = () -> {
            User user = new User();

            String email = emailField.getText();
            String username = newUsernameField.getText();
            String pWord = new String(newPasswordField.getPassword());
            String pWordRepeat = new String(repeatPasswordField.getPassword());

            user.setEmail(email);
            // The user object carries the encrypted username and password, while the email is
            // stored as entered.
            user.setUser_name(Encrypt.encrypt1(username));
            user.setPassword(Encrypt.encrypt1(pWord));
            
            // The check allows a trimmed length of 4 to 16 inclusive. "abc" is rejected and "abcd"
            // passes.
            if (pWord.trim().length() < 4 || pWord.trim().length() > 16) {
                stopWaiting();
                InitialRegister.showMessage("Password must be between 6 and 12 characters.", "Password");
                return;
            }

            if (username.trim().length() < 4 || username.trim().length() > 16) {
                stopWaiting();
                InitialRegister.showMessage("Your username must be between 6 and 16 characters.", "Username");
                return;
            }

            // dataOk and dataErrors are filled in by User's setters. On failure the collected
            // errors are shown as a warning.
            if (user.dataOk) {
                London t = new London(mainFrame);
                boolean available = t.checkUniqueEmailAddress(email);
                
                if(!available) {
                    stopWaiting();
                    InitialRegister.showMessage(
                            "The email address entered is not unique." 
                            + NEWLINE + "This means you already have an account. "
                            + NEWLINE + "Please use the Lost Login Details option " 
                            + NEWLINE + "above, to recover same.", "Duplicate Email Addresses Not Allowed");
                    return;
                }
                
                // From here on the form is enabled again while the password comparison and the
                // username lookup run.
                stopWaiting();

                // The comparison uses the untrimmed values, although the length checks trimmed
                // them. "pass " and "pass" both pass the length check but do not match here.
                if (!pWord.equals(pWordRepeat)) {
                    stopWaiting();
                    InitialRegister.showMessage("The passwords entered do not match", "Password Entry Error");
                    repeatPasswordField.requestFocus();
                    return;
                }

                // On success RegistrationView takes over the user. If the name is taken,
                // isUsernameAvailable has already warned and refocused the field.
                if (isUsernameAvailable(user)) {
                    System.out.println("Passwords Match");
                    mainFrame.setVisible(false);

                    RegistrationView.getInstance(user, appName, parentFrame);
                    
                    // frmUserDetails is centred on mainFrame, which has just been hidden.
                    RegistrationView.frmUserDetails.setLocationRelativeTo(mainFrame);
                    
                    RegistrationView.frmUserDetails.setVisible(true);

                }
                
                stopWaiting();
                
        } else {
            stopWaiting();
            InitialRegister.showWarningMessage(user.dataErrors, "Error");
        }
        
        // Runs after every branch that does not return. stopWaiting only sets fixed states, so
        // calling it again has no further effect.
        stopWaiting();
        };
        new Thread(task).start();
    }

	/**
	 * Called on the listener's thread before the worker starts, so the buttons are disabled before
	 * any remote call begins.
	 */
	private static void startWaiting() {
		Runnable task = () -> {
			continueButton.setEnabled(false);
			btnCheck.setEnabled(false);
			registerButton.setEnabled(false);
			waitingLabel.setVisible(true);
		};
		task.run(); // in place: a thread of its own could disable the form after stopWaiting
	}
        
        private static void stopWaiting() {
                continueButton.setEnabled(true);
		btnCheck.setEnabled(true);
		registerButton.setEnabled(true);
		waitingLabel.setVisible(false);
        }

	
	/**
	 * The login route validates the input, encrypts the credentials and asks London for a matching
	 * remote user. On a match it inserts an Applications row for that user and then calls
	 * recordInstall with whatever id the insert returned, after either outcome.
	 */
	protected void register() {

		startWaiting();
		Runnable task = () -> {
		String uName = loginUsernameField.getText().trim();
		String pWord = new String(loginPasswordField.getPassword());

		// uName is already trimmed. The password is trimmed only for this length test, and the raw
		// value is encrypted. Either value under 4 characters, e.g. "bob", stops here.
		if (uName.trim().length() < 4 || pWord.trim().length() < 4) {
			stopWaiting();
			showMessage("Please enter a valid username and or password.", parentFrame);
			return;
		}

		User existingUser = new User();
		existingUser.setUser_name(Encrypt.encrypt1(uName));
		existingUser.setPassword(Encrypt.encrypt1(pWord));
                
                try {
                    if (existingUser.dataOk) {
                            // stopWaiting re-enables everything, then Register and Continue are
                            // disabled again, so only Check stays usable while the prompt is open.
                            stopWaiting();
                            registerButton.setEnabled(false);
                            continueButton.setEnabled(false);

                            // The dialog is modal, so the worker thread waits here until the user
                            // clicks OK.
                            InitialRegister.showMessage("Authenticating your details. Click OK to Continue. " + NEWLINE
                                    + "This may take several minutes. Please wait" + NEWLINE
                                    + "for the next message. Do not click any buttons " + NEWLINE
                                    + "while registration data is verified.", "Registering");
                                
                            System.out.println("IR - 292 - Checking the London database for a username and password match.");      
                            
                            // The spinner comes back on for the remote credential lookup.
                            startWaiting();
                            
                            London t = new London(mainFrame);
                            Users remoteuser = t.checkThatUsernammeAndPasswordsMatch(existingUser);

                            if (remoteuser != null) {
                                    System.out.println("Remote user has been selected");
                                    System.out.println("Adding the new application to their account");

                                    // Formats as two-digit day, two-digit month and four-digit
                                    // year, separated by slashes.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                                    Applications app = new Applications(true);
                                    // The fetched list is used only for the count that is logged.
                                    ArrayList<Applications> applications = app.selectAllApplicationsObjectsFromDatabase();
                                    System.out.println("IR - 305 - Selected application count: " + applications.size());        
            
                                    app.setUser_Id(remoteuser.getUser_Id());
                                    // The registered name is appName with a fixed suffix appended.
                                    app.setApp_Name(appName + " 4.9.7.7");
                                    Date thisDate = new Date();
                                    String formattedDate = dateFormat.format(thisDate);
                                    app.setReg_Date(formattedDate);

                                    int appid = app.insertNewApplications(app);
                                    stopWaiting();

                                    // insertNewApplications returning zero or a negative id counts
                                    // as failure. The buttons are restored and the window stays
                                    // open.
                                    if (appid <= 0) {
                                            registerButton.setEnabled(true);
                                            continueButton.setEnabled(true);
                                            System.out.println("IR - 312 - Application insertion FAILED - TO remote database.");        
                                            
                                            InitialRegister.showWarningMessage("Application insertion failed.", "Database Connection Error");

                                    } else {
                                            InitialRegister.showMessage("The application has been successfully registered.", 
                                                                    "Registration Success");
                                            System.out.println("IR - 314 - Application should now be inserted in the remote database.");      

                                            // Hide the registration frame
                                            mainFrame.setVisible(false);
                                    }
                                            System.out.println();

                                    recordInstall(remoteuser, appid);
                            } else {
                                    stopWaiting();
                                    registerButton.setEnabled(true);
                                    continueButton.setEnabled(true);
                                    InitialRegister.showMessage("The creditentials entered do not match any existing user.", "No Such User");
                            }
                        } else {
                            stopWaiting();
                            registerButton.setEnabled(true);
                            continueButton.setEnabled(true);
                            InitialRegister.showWarningMessage(existingUser.dataErrors, "Error");
                        }
                        }catch(Exception e) {
            stopWaiting();
            InitialRegister.showWarningMessage("Error: " + e.getMessage(), "Error");
            registerButton.setEnabled(true);
            continueButton.setEnabled(true);
            return;
        }
        };
        new Thread(task).start();
        }

	/**
	 * Runs on the calling worker thread. If London reports the name is taken, it warns and selects
	 * the username text so the user can type over it. The initial true is always replaced by the
	 * remote result.
	 */
	private static boolean isUsernameAvailable(User user) {
		boolean available = true;
		London es = new London(mainFrame);
                available = es.checkUniqueUsername(user.getUser_name());
		if (!available) {
			showWarningMessage("Sorry, this Username is not available", "Username Availability");
			newUsernameField.requestFocus();
			newUsernameField.selectAll();
		}
		return available;
	}

	/**
	 * Show Runtime messages.
	 * Varaibles:
	 * message - the message to show
	 * title	- the title to show on the
	 * Message box window.
	 */
	public static void showMessage(String message, String title) {
		// The dialog is modal and centred on mainFrame, so a worker thread calling this blocks
		// until the user dismisses it.
		JOptionPane.showMessageDialog(mainFrame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Show Runtime messages.
	 * Varaibles:
	 * message - the message to show
	 * title	- the title to show on the
	 * Message box window.
	 */
	public static void showWarningMessage(String message, String title) {
		JOptionPane.showMessageDialog(mainFrame, message, title, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Show Runtime messages.
	 * Varaibles:
	 * message - the message to show
	 * title	- the title to show on the
	 * Message box window.
	 */
	public void showErrorMessage(String message, String title) {
		JOptionPane.showMessageDialog(mainFrame, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/** 
	 * @return the btnRegisterApplication
	 */
	public JButton getBtnRegisterApplication() {
		return registerButton;
	}

	/** 
	 * @return the btnContinue
	 */
	public JButton getBtnContinue() {
		return continueButton;
	}

	/** 
	 * @return the waitingLbl
	 */
	public JLabel getWaitingLbl() {
		return waitingLabel;
	}

	/** 
	 * @return the btnCheck
	 */
	public JButton getBtnCheck() {
		return btnCheck;
	}

	/**
	 * Records the install on this machine once its remote rows exist: the one LOCALUSER row and
	 * the user and app ids in the properties.
	 */
	void recordInstall(Users remoteuser, int appid) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// Every field is copied from the remote user, so the local row mirrors the account,
		// including its stored password value.
		LocalUser user = new LocalUser(true);
		user.setUser_id(remoteuser.getUser_Id());
		user.setAppId(appid);
		user.setRegistered(true);
		user.setCountry(remoteuser.getCountry());
		user.setUser_name(remoteuser.getUser_name());
		user.setPassword(remoteuser.getPassword());
		user.setFirst_Name(remoteuser.getFirst_Name());
		user.setLast_Name(remoteuser.getLast_Name());
		user.setOrganisation(remoteuser.getOrganisation());
		user.setAddress_1(remoteuser.getAddress_1());
		user.setTownCity(remoteuser.getTown_city());
		user.setCounty(remoteuser.getCounty());
		user.setPost_code(remoteuser.getPost_code());
		user.setMobile(remoteuser.getMobile());
		user.setTelephone(remoteuser.getTelephone());
		user.setEmail(remoteuser.getEmail());
		// The expiry date comes from AppProperties and is stored twice: converted by getDate and
		// as a dd/MM/yyyy string. Days left is read from a separate AppProperties instance.
		Date expiryDate = new AppProperties().getExpiryDate();
		user.setExpiryDate(getDate(expiryDate));
		user.setExpiryDateString(dateFormat.format(expiryDate));
		// Every fresh install starts as unpaid.
		user.setPaidUser(false);
		user.setDaysleft(new AppProperties().getDLVIAExpiryDate());

		ArrayList<LocalUser> users = new LocalUser().selectAllLocalUserObjectsFromDatabase();

		// Only one local user is kept: remove any existing ones first
		if(users.size() > 0) {
			users.stream().forEach(existing -> {
				existing.deleteLocalUserByID(existing.getId());
			});
		}

		// The insert runs after the deletes, so the new row is the only local user left.
		user.insertNewLocalUser(user);

		AppProperties props = new AppProperties();
		// The user id and application id are passed to addrdforce as they were just set on the
		// local user.
		props.addrdforce(user.getUser_id(), user.getAppId());
	}
}
