/*
 * Builds an AdminBean from localized settings: the admin name and password are read as plain
 * strings, while automatic validation defaults to true and signup notification to false when their
 * keys are unset.
 */
package pellalix;

import com.almenix.nfxcomp.pellalix.bean.AdminBean;

public final class AdminBeanFactory {

    public final static AdminBean createAdminBean(LocalizedStrings strings) {
        AdminBean bean = new AdminBean();
        bean.automaticValidation = strings.getBooleanOrDefault("ADMIN.VALUE.AUTOMATICVALIDATION", true);
        bean.adminName = strings.getString("ADMIN.VALUE.USERNAME");
        bean.adminPassword = strings.getString("ADMIN.VALUE.PASSWORD");
        bean.notifyOnSignup = strings.getBooleanOrDefault("ADMIN.VALUE.AUTOMATICSIGNUPNOTIFY", false);
        return bean;
    }
}
