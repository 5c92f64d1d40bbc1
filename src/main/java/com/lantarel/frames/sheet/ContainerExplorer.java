/*
 * Presents a row of items in a scroll pane whose horizontal bar is hidden, with an arrow label on
 * each side that scrolls it. Clicking an arrow writes a direction into the scroll field, and
 * leaving the arrow writes zero. A daemon thread started in the constructor polls that field and
 * moves the hidden bar on the Swing event thread, speeding up while scrolling lasts.
 */
package com.lantarel.frames.sheet;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class ContainerExplorer extends JPanel implements Runnable
{

	private static final long serialVersionUID = 1L;

	private Thread scrollThread;
	/**
	 * Step and direction of scrolling: 0 stops it, a click sets LEFT or RIGHT, and run grows it to
	 * at most 7 either way.
	 */
	private int scroll;
	private JScrollPane scrollPane;
	private JPanel containers;

	public static int RIGHT = 1;
	public static int LEFT = -1;

	public ContainerExplorer() {

		super(new BorderLayout());

		setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		setBackground(Color.white);

		scrollThread = new Thread(this);

		scroll = 0;

		JLabel leftScroll = new JLabel();
		leftScroll.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/left.gif"));
		leftScroll.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e) {

				scroll = LEFT;
			}

			@Override
			public void mouseExited(MouseEvent e) {

				scroll = 0;
			}
		});
		add(leftScroll, BorderLayout.WEST);

		containers = new JPanel();
		containers.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		containers.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		containers.setBackground(Color.white);

		scrollPane = new JScrollPane(containers);
		// The bar is hidden, yet its model still positions the view, and that model is what run
		// moves.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane, BorderLayout.CENTER);

		JLabel rightScroll = new JLabel();
		rightScroll.setIcon(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/right.gif"));
		rightScroll.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e) {

				scroll = RIGHT;
			}

			@Override
			public void mouseExited(MouseEvent e) {

				scroll = 0;
			}
		});
		add(rightScroll, BorderLayout.EAST);

		scrollThread.setDaemon(true);
		scrollThread.start();
	}

	public void addContainer(JPanel c) {

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.gray, Color.black));
		p.add(c);
		containers.add(p, BorderLayout.CENTER);
	}

	public void addLabels(String lblName) {

		JLabel label = new JLabel(lblName);
		containers.add(label);
	}

	public void addButons() {

		for (int i = 0; i < 5; i++) {
			JLabel lb1 = new JLabel("Provalt" + i);

			JLabel lb = new JLabel("   ");
			lb1.setForeground(Color.BLUE);
			lb.setSize(50, 40);
			containers.add(lb);
			containers.add(lb1);
		}
	}

	/**
	 * Controls the scrolling of the tabs.
	 */
	public void run() {

		int counter = 0;
		while (true) {
			if (scroll != 0) {
				final int step = scroll;
				try {
					// invokeAndWait runs the move on the event thread and waits, so steps cannot
					// pile up; the bar's model keeps the value in range at either end.
					SwingUtilities.invokeAndWait(new Runnable()
					{

						public void run() {

							scrollPane.getHorizontalScrollBar().setValue(
									scrollPane.getHorizontalScrollBar().getValue() + step);
						}
					});
				} catch (InterruptedException e) {
					// Keeps the interrupt flag set and ends the thread.
					Thread.currentThread().interrupt();
					return;
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
				// counter is reset on each increase and rises once per pass, so the step grows
				// every fourth scrolling pass: 1, then 2, and so on up to 7, where both bounds
				// fail.
				if (counter > 3 && ((scroll > 0 && scroll < 7) || (scroll < 0 && scroll > -7))) {
					if (scroll > 0)
						++scroll;
					else if (scroll < 0)
						--scroll;
					counter = 0;
				}
			}
			counter++;
			Thread.yield();
		}
	}
}
