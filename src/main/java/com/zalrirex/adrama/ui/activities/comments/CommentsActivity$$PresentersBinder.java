/*
 * Supplies Moxy with the one presenter field of CommentsActivity. getPresenterFields returns a
 * list holding a single CommentsPresenterField, and through that field the library binds the
 * injected CommentsPresenter to the activity.
 */
package com.zalrirex.adrama.ui.activities.comments;

import java.util.List;

import moxy.presenter.PresenterField;

public class CommentsActivity$$PresentersBinder extends moxy.PresenterBinder<com.zalrirex.adrama.ui.activities.comments.CommentsActivity> {

    @Override
    public List<PresenterField<? super com.zalrirex.adrama.ui.activities.comments.CommentsActivity>> getPresenterFields() {
        List<moxy.presenter.PresenterField<? super com.zalrirex.adrama.ui.activities.comments.CommentsActivity>> presenterBinders = 
            new java.util.ArrayList<moxy.presenter.PresenterField<? super com.zalrirex.adrama.ui.activities.comments.CommentsActivity>>(1);

        presenterBinders.add(new com.zalrirex.adrama.ui.activities.comments.CommentsPresenterField());
        return presenterBinders;
    }

}
