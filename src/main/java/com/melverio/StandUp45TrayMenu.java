/*
 * Builds the panel shown in the tray pop-up: radio buttons for duration, count direction and timer
 * size, check boxes to show and enable the timer, and buttons for the timer, the notification
 * image, web pages and exit. The constructor must run initComponents before customizeComponents,
 * because the second adds buttons to panels the first creates, and it ends by copying stored
 * preferences from StandUp45Main into the selections. Each option handler writes its value to
 * StandUp45Main, then refreshes the tray icon, re-syncs the selections, or both; the timer and
 * image buttons hide the hosting dialog when done.
 */
package com.melverio;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StandUp45TrayMenu extends javax.swing.JPanel {

    /**
     * Created in customizeComponents, not initComponents, and each is placed in timerControlPanel,
     * notificationImagePanel or applicationPanel.
     */
    private JButton restartTimerButton = null;
    private JButton viewNotificationImageButton = null;
    private JButton setNotificationImageButton = null;
    private JButton resetDefaultNotificationImageButton = null;
    private JButton updateButton = null;
    private JButton aboutButton = null;
    private JButton exitButton = null;

    /**
     * The pop-up that holds this panel; the timer and image buttons call setVisible(false) on it
     * after acting.
     */
    private JDialog trayIconMenuDialog = null;

    public StandUp45TrayMenu(JDialog trayIconMenuDialog) {
        this.trayIconMenuDialog = trayIconMenuDialog;
        initComponents();
        customizeComponents();
    }

    /**
     * Returns a flat button whose look swaps on rollover: a blue line border and light blue
     * background while the pointer is over it, otherwise an invisible border and a grey
     * background.
     */
    private JButton createMenuButton(final String text) {

        JButton button = new JButton(text);

        final Border lineBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(120, 174, 229)),
                BorderFactory.createEmptyBorder(5, 20, 5, 40) // top, left, bottom, right margins 
        );

        // The compound border's insets are the 1-pixel line plus the margins, so 6, 21, 6, 41; the
        // empty border copies them so the text does not shift and the button keeps its size when
        // the borders swap.
        Insets insets = lineBorder.getBorderInsets(button);
        final EmptyBorder emptyBorder = new EmptyBorder(insets);

        button.setBorder(emptyBorder);
        button.setFocusPainted(false);
        // With the content area unfilled but the component opaque, the background colour set in
        // the listener is what shows behind the text.
        button.setContentAreaFilled(false);
        button.setOpaque(true);

        // Listening on the model means the style follows the model's rollover flag, which Swing
        // clears when the pointer leaves; pressed and armed changes also fire here but only
        // re-apply the style the rollover flag calls for.
        button.getModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ButtonModel model = (ButtonModel) e.getSource();
                if (model.isRollover()) {
                    button.setBorder(lineBorder);
                    button.setBackground(new Color(209, 226, 242));
                } else {
                    button.setBorder(emptyBorder);
                    button.setBackground(new Color(240, 240, 240));
                }
            }
        });

        return button;
    }

    /**
     * Applies the same rollover styling as createMenuButton to a button built elsewhere, here the
     * radio buttons and check boxes from initComponents; their selection behaviour is untouched.
     */
    private void setMenuButton(final AbstractButton button) {

        final Border lineBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(120, 174, 229)),
                BorderFactory.createEmptyBorder(5, 20, 5, 40) // top, left, bottom, right margins 
        );

        Insets insets = lineBorder.getBorderInsets(button);
        final EmptyBorder emptyBorder = new EmptyBorder(insets);

        button.setBorder(emptyBorder);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(true);

        button.getModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ButtonModel model = (ButtonModel) e.getSource();
                if (model.isRollover()) {
                    button.setBorder(lineBorder);
                    button.setBackground(new Color(209, 226, 242));
                } else {
                    button.setBorder(emptyBorder);
                    button.setBackground(new Color(240, 240, 240));
                }
            }
        });
    }

    private void customizeComponents() {

        // timerControlPanel components
        
        restartTimerButton = createMenuButton("Restart timer");
        // Text is left aligned so all menu entries line up; the button is not focusable, so
        // clicking it draws no focus ring and does not move keyboard focus.
        restartTimerButton.setHorizontalAlignment(SwingConstants.LEFT);
        restartTimerButton.setFocusable(false);

        restartTimerButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                // Restarts through StandUp45Main, then hides the menu so one click both acts and
                // closes it.
                StandUp45Main.restartTimer();
                trayIconMenuDialog.setVisible(false);
            }
        });
        // timerControlPanel already holds the two check boxes from initComponents, so this button
        // appears below them.
        timerControlPanel.add(restartTimerButton);
       
        // notificationImagePanel components

        setNotificationImageButton = createMenuButton("Change notification image");
        setNotificationImageButton.setHorizontalAlignment(SwingConstants.LEFT);
        setNotificationImageButton.setFocusable(false);

        setNotificationImageButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                StandUp45Main.changeNotificationImage();
                trayIconMenuDialog.setVisible(false);
                System.gc();
            }
        });

        viewNotificationImageButton = createMenuButton("View notification image");
        viewNotificationImageButton.setHorizontalAlignment(SwingConstants.LEFT);
        viewNotificationImageButton.setFocusable(false);

        viewNotificationImageButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                StandUp45Main.showNotificationWindowInViewOnlyMode();
                trayIconMenuDialog.setVisible(false);
            }
        });

        resetDefaultNotificationImageButton = createMenuButton("Reset default notification image");
        resetDefaultNotificationImageButton.setHorizontalAlignment(SwingConstants.LEFT);
        resetDefaultNotificationImageButton.setFocusable(false);

        resetDefaultNotificationImageButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                StandUp45Main.setNotificationImagePath(StandUp45Main.DEFAULT_NOTIFICATION_IMAGE_PATH);
                trayIconMenuDialog.setVisible(false);
            }
        });

        // The three buttons stack in one column in the order added: view, change, reset.
        notificationImagePanel.add(viewNotificationImageButton);
        notificationImagePanel.add(setNotificationImageButton);
        notificationImagePanel.add(resetDefaultNotificationImageButton);
        
        // applicationPanel components

        updateButton = createMenuButton("Check for Updates");
        updateButton.setHorizontalAlignment(SwingConstants.LEFT);
        updateButton.setFocusable(false);

        updateButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                // When Desktop is unsupported the click does nothing; otherwise the default
                // browser opens the page and the menu stays visible. A bad URI or a failed launch
                // is logged at SEVERE and not shown to the user.
                if (Desktop.isDesktopSupported()) {
                    try {
                        Desktop.getDesktop().browse(new URI("http://www.tray-timer.example/update/?v=2"));
                    } catch (URISyntaxException ex) {
                        Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (java.io.IOException ex) {
                        Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });

        applicationPanel.add(updateButton);
        
        aboutButton = createMenuButton("About StandUp45");
        aboutButton.setHorizontalAlignment(SwingConstants.LEFT);
        aboutButton.setFocusable(false);

        aboutButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                // Same pattern as the update button, opening the site's main page instead.
                if (Desktop.isDesktopSupported()) {
                    try {
                        Desktop.getDesktop().browse(new URI("http://www.tray-timer.example"));
                    } catch (URISyntaxException ex) {
                        Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (java.io.IOException ex) {
                        Logger.getLogger(TimerNotificationWindow.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });

        exitButton = createMenuButton("Exit");
        exitButton.setHorizontalAlignment(SwingConstants.LEFT);
        exitButton.setFocusable(false);

        exitButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {

                // An always-on-top parent makes the confirmation appear above the tray pop-up,
                // which is itself always on top.
                JDialog dialog = new JDialog();
                dialog.setAlwaysOnTop(true);
                int input = JOptionPane.showConfirmDialog(
                        dialog,
                        "Do you really want to exit StandUp45?",
                        "Exit StandUp45",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null
                );

                // No returns 1 and closing the box returns -1, so both leave the program running.
                if (input == JOptionPane.YES_OPTION) {
                    System.exit(0);
                }
            }
        });

        // About and Exit follow Check for Updates in applicationPanel's single column.
        applicationPanel.add(aboutButton);
        applicationPanel.add(exitButton);
        
        // Expected timer duration
        setMenuButton(thirtyMinsButton);
        setMenuButton(fortyFiveMinsButton);
        
        // Count up or down
        setMenuButton(countUpButton);
        setMenuButton(countDownButton);
        
        
        // Check boxes
        setMenuButton(showTimerCheckBox);
        // The check boxes and radio buttons get the same flat rollover look as the menu buttons.
        setMenuButton(enableTimerCheckBox);
        
        // Timer size
        setMenuButton(smallTimerButton);
        setMenuButton(normalTimerButton);
        setMenuButton(largeTimerButton);
        

        // Runs last, once every toggle exists; setSelected on a toggle fires no ActionEvent, so
        // syncing never calls the handlers below or writes back to StandUp45Main.
        updateComponentsAccordingToPreferences();

    }
    
    
    /**
     * Copies the stored settings into the controls; selecting a radio button in a ButtonGroup
     * clears the other buttons of that group.
     */
    private void updateComponentsAccordingToPreferences() {
        
        long timerDuration = StandUp45Main.getTimerDuration();

        if (timerDuration == 30) {
            thirtyMinsButton.setSelected(true);
        } else {
            fortyFiveMinsButton.setSelected(true);
        }
        
        
        // Count direction and both check boxes map straight from boolean settings: true selects
        // Count Up or ticks the box, false selects Count Down or clears it.
        if (StandUp45Main.isTimerCountUp()) {
            countUpButton.setSelected(true);
        } else {
            countDownButton.setSelected(true);
        }
        
        if (StandUp45Main.toShowTimer()) {
            showTimerCheckBox.setSelected(true);
        } else {
            showTimerCheckBox.setSelected(false);
        }
        
        if (StandUp45Main.toEnableTimer()) {
            enableTimerCheckBox.setSelected(true);
        } else {
            enableTimerCheckBox.setSelected(false);
        }

        
        int timerSize = StandUp45Main.getTimerSize();
        
        // 0, 1 and 2 select Small, Normal and Large; any other stored value, such as 5 or -1,
        // shows Normal.
        switch (timerSize) {
            case StandUp45Main.TIMER_SIZE_SMALL:
                smallTimerButton.setSelected(true);
                break;
            case StandUp45Main.TIMER_SIZE_NORMAL:
                normalTimerButton.setSelected(true);
                break;
            case StandUp45Main.TIMER_SIZE_LARGE:
                largeTimerButton.setSelected(true);
                break;
            default:
                normalTimerButton.setSelected(true);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Builds every control first, then lays them out: this panel uses BorderLayout with
        // topPanel at the top, timerControlPanel in the centre and buttonPanel at the bottom.
        timerDurationButtonGroup = new javax.swing.ButtonGroup();
        countUpOrDownButtonGroup = new javax.swing.ButtonGroup();
        timerSizeGroup = new javax.swing.ButtonGroup();
        timerControlPanel = new javax.swing.JPanel();
        showTimerCheckBox = new javax.swing.JCheckBox();
        enableTimerCheckBox = new javax.swing.JCheckBox();
        buttonPanel = new javax.swing.JPanel();
        notificationImagePanel = new javax.swing.JPanel();
        applicationPanel = new javax.swing.JPanel();
        topPanel = new javax.swing.JPanel();
        timerTypePanel = new javax.swing.JPanel();
        durationPanel = new javax.swing.JPanel();
        fortyFiveMinsButton = new javax.swing.JRadioButton();
        thirtyMinsButton = new javax.swing.JRadioButton();
        countUpOrDownPanel = new javax.swing.JPanel();
        countUpButton = new javax.swing.JRadioButton();
        countDownButton = new javax.swing.JRadioButton();
        timerSizePanel = new javax.swing.JPanel();
        smallTimerButton = new javax.swing.JRadioButton();
        normalTimerButton = new javax.swing.JRadioButton();
        largeTimerButton = new javax.swing.JRadioButton();

        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        setLayout(new java.awt.BorderLayout());

        timerControlPanel.setBorder(
                javax.swing.BorderFactory.createCompoundBorder(
                        javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0,
                                new java.awt.Color(204, 204, 204)),
                        javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0)));
        // GridLayout(0, 1) gives one column with as many rows as components, so buttons added
        // later in customizeComponents stack the same way.
        timerControlPanel.setLayout(new java.awt.GridLayout(0, 1));

        // These initial selections are only defaults; updateComponentsAccordingToPreferences
        // replaces them from StandUp45Main once customizeComponents runs.
        showTimerCheckBox.setSelected(true);
        showTimerCheckBox.setText("Show timer");
        showTimerCheckBox.setFocusPainted(false);
        showTimerCheckBox.setFocusable(false);
        showTimerCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showTimerCheckBoxActionPerformed(evt);
            }
        });
        timerControlPanel.add(showTimerCheckBox);

        enableTimerCheckBox.setSelected(true);
        enableTimerCheckBox.setText("Enable timer");
        enableTimerCheckBox.setFocusPainted(false);
        enableTimerCheckBox.setFocusable(false);
        enableTimerCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableTimerCheckBoxActionPerformed(evt);
            }
        });
        timerControlPanel.add(enableTimerCheckBox);

        add(timerControlPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.BorderLayout());

        notificationImagePanel.setLayout(new java.awt.GridLayout(0, 1));
        // buttonPanel puts notificationImagePanel above applicationPanel, and applicationPanel's top
        // matte border draws the divider between the image buttons and the rest.
        buttonPanel.add(notificationImagePanel, java.awt.BorderLayout.PAGE_START);

        applicationPanel.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(204, 204, 204)));
        applicationPanel.setLayout(new java.awt.GridLayout(0, 1));
        buttonPanel.add(applicationPanel, java.awt.BorderLayout.CENTER);

        add(buttonPanel, java.awt.BorderLayout.PAGE_END);

        topPanel.setLayout(new java.awt.BorderLayout());

        // Two fixed rows: the duration choices, then the count direction choices.
        timerTypePanel.setLayout(new java.awt.GridLayout(2, 1));

        durationPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        durationPanel.setLayout(new java.awt.GridLayout(0, 1));

        // Grouping makes the two duration buttons mutually exclusive; the count and size groups
        // below do the same for their buttons.
        timerDurationButtonGroup.add(fortyFiveMinsButton);
        fortyFiveMinsButton.setSelected(true);
        fortyFiveMinsButton.setText("45 Minutes");
        fortyFiveMinsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fortyFiveMinsButtonActionPerformed(evt);
            }
        });
        durationPanel.add(fortyFiveMinsButton);

        timerDurationButtonGroup.add(thirtyMinsButton);
        thirtyMinsButton.setText("30 Minutes");
        thirtyMinsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thirtyMinsButtonActionPerformed(evt);
            }
        });
        durationPanel.add(thirtyMinsButton);

        timerTypePanel.add(durationPanel);

        countUpOrDownPanel.setBorder(
                javax.swing.BorderFactory.createCompoundBorder(
                        javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0,
                                new java.awt.Color(204, 204, 204)),
                        javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0)));
        countUpOrDownPanel.setLayout(new java.awt.GridLayout(0, 1));

        countUpOrDownButtonGroup.add(countUpButton);
        countUpButton.setSelected(true);
        countUpButton.setText("Count Up");
        countUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                countUpButtonActionPerformed(evt);
            }
        });
        countUpOrDownPanel.add(countUpButton);

        countUpOrDownButtonGroup.add(countDownButton);
        countDownButton.setText("Count Down");
        countDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                countDownButtonActionPerformed(evt);
            }
        });
        countUpOrDownPanel.add(countDownButton);

        timerTypePanel.add(countUpOrDownPanel);

        topPanel.add(timerTypePanel, java.awt.BorderLayout.PAGE_START);

        timerSizePanel.setBorder(
                javax.swing.BorderFactory.createCompoundBorder(
                        javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0,
                                new java.awt.Color(204, 204, 204)),
                        javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0)));
        timerSizePanel.setLayout(new java.awt.GridLayout(3, 1));

        timerSizeGroup.add(smallTimerButton);
        smallTimerButton.setText("Small");
        smallTimerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                smallTimerButtonActionPerformed(evt);
            }
        });
        timerSizePanel.add(smallTimerButton);

        timerSizeGroup.add(normalTimerButton);
        normalTimerButton.setText("Normal");
        normalTimerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                normalTimerButtonActionPerformed(evt);
            }
        });
        timerSizePanel.add(normalTimerButton);

        timerSizeGroup.add(largeTimerButton);
        largeTimerButton.setText("Large");
        largeTimerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                largeTimerButtonActionPerformed(evt);
            }
        });
        timerSizePanel.add(largeTimerButton);

        topPanel.add(timerSizePanel, java.awt.BorderLayout.CENTER);

        // topPanel stacks the duration and count choices above the size choices.
        add(topPanel, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>                        

    /**
     * Stores the duration, asks StandUp45Main to refresh the tray icon, whose image in
     * StandUp45Tray depends on duration and the enable flag, then re-syncs the controls from the
     * stored values.
     */
    private void fortyFiveMinsButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        StandUp45Main.setTimerDuration(45);
        StandUp45Main.updateTrayIcon();
        updateComponentsAccordingToPreferences();
    }                                                   

    private void thirtyMinsButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        StandUp45Main.setTimerDuration(30);
        StandUp45Main.updateTrayIcon();
        updateComponentsAccordingToPreferences();
    }                                                

    /**
     * isSelected already reflects the click when the action fires, so the box's new state is what
     * gets stored.
     */
    private void showTimerCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        StandUp45Main.setShowTimer(showTimerCheckBox.isSelected());
        StandUp45Main.updateTrayIcon();
    }                                                 

    /**
     * Enabling or disabling switches the tray icon between its normal and disabled images, hence
     * the refresh.
     */
    private void enableTimerCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        StandUp45Main.setEnableTimer(enableTimerCheckBox.isSelected());
        StandUp45Main.updateTrayIcon();
    }                                                   

    /**
     * No tray icon refresh here: the icon image depends only on duration and the enable flag.
     */
    private void countUpButtonActionPerformed(java.awt.event.ActionEvent evt) {                                              
        StandUp45Main.setTimerCountUp(true);
        updateComponentsAccordingToPreferences();
    }                                             

    private void countDownButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                
        StandUp45Main.setTimerCountUp(false);
        updateComponentsAccordingToPreferences();
    }                                               

    /**
     * Sizes are stored as 0, 1 and 2 for Small, Normal and Large, matching the switch in
     * updateComponentsAccordingToPreferences.
     */
    private void smallTimerButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        StandUp45Main.setTimerSize(StandUp45Main.TIMER_SIZE_SMALL);
        updateComponentsAccordingToPreferences();
    }                                                

    private void normalTimerButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        StandUp45Main.setTimerSize(StandUp45Main.TIMER_SIZE_NORMAL);
        updateComponentsAccordingToPreferences();
    }                                                 

    private void largeTimerButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        StandUp45Main.setTimerSize(StandUp45Main.TIMER_SIZE_LARGE);
        updateComponentsAccordingToPreferences();
    }                                                

    // Variables declaration - do not modify                     
    private javax.swing.JRadioButton countDownButton;
    private javax.swing.JRadioButton countUpButton;
    private javax.swing.ButtonGroup countUpOrDownButtonGroup;
    private javax.swing.JPanel countUpOrDownPanel;
    private javax.swing.JPanel durationPanel;
    private javax.swing.JCheckBox enableTimerCheckBox;
    private javax.swing.JRadioButton fortyFiveMinsButton;
    private javax.swing.JRadioButton largeTimerButton;
    private javax.swing.JRadioButton normalTimerButton;
    private javax.swing.JPanel timerControlPanel;
    private javax.swing.JPanel buttonPanel;
    /**
     * notificationImagePanel and applicationPanel start empty in initComponents;
     * customizeComponents fills them with the image, update, about and exit buttons.
     */
    private javax.swing.JPanel notificationImagePanel;
    private javax.swing.JPanel applicationPanel;
    private javax.swing.JCheckBox showTimerCheckBox;
    private javax.swing.JRadioButton smallTimerButton;
    private javax.swing.JRadioButton thirtyMinsButton;
    private javax.swing.ButtonGroup timerDurationButtonGroup;
    private javax.swing.ButtonGroup timerSizeGroup;
    private javax.swing.JPanel timerSizePanel;
    private javax.swing.JPanel timerTypePanel;
    private javax.swing.JPanel topPanel;
    // End of variables declaration                   
}
