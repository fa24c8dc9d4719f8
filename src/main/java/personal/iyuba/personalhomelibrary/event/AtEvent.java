/*
 * Event wrapping a single AtBean, passed through as given.
 */
package personal.iyuba.personalhomelibrary.event;

import personal.iyuba.personalhomelibrary.data.model.AtBean;

public class AtEvent {
    public AtBean atBean;

    public AtEvent(AtBean atBean) {
        this.atBean = atBean;
    }
}
