package com.app.star.fragment;

/**
 * One tab of the experience pavilion courses: 1 enrolled and waiting for class, 2 finished, 3
 * waiting for evaluation. The pavilion lessons are the lessons NightCourseClassFragment lists
 * (aflatunLesson.do?action=getLessons by status), with the same rows and actions.
 */
public class ExperiencePavilionCoachFragment extends NightCourseClassFragment {

	public ExperiencePavilionCoachFragment() {
	}

	public ExperiencePavilionCoachFragment(int type) {
		super(type);
	}

	@Override
	public String getFragmentName() {
		return ExperiencePavilionCoachFragment.class.getSimpleName() + getType();
	}
}
