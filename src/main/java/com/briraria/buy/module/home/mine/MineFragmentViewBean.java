/*
 * Holds what MineFragment draws: a profile, where null means logged out, and user page counters,
 * where null shows dashes.
 */
package com.briraria.buy.module.home.mine;

import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.UserPageBean;

class MineFragmentViewBean {

    public PersonalProfileBean personalProfileBean;
    public UserPageBean userPageBean;


    public void setPersonalProfileBean(PersonalProfileBean personalProfileBean) {
        this.personalProfileBean = personalProfileBean;
    }

    public void setUserPageBean(UserPageBean userPageBean) {
        this.userPageBean = userPageBean;
    }
}
