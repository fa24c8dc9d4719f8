/*
 * Carries a newly chosen background over PersonBus; PresetBGFragment stores the choice in the
 * preferences before posting this event.
 */
package personal.iyuba.personalhomelibrary.ui.bg;

import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;

public class UpdateBGEvent {
    public PersonalSPHelper.BgInfo mainBgInfo;

    public UpdateBGEvent(PersonalSPHelper.BgInfo mainBgInfo) {
        this.mainBgInfo = mainBgInfo;
    }
}
