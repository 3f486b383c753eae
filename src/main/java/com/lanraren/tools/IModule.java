/*
 * Command module contract; Main calls init and then excute on one chosen module.
 */
package com.lanraren.tools;

import java.util.List;
import java.util.Map;

public interface IModule {

    public void init();

    public void excute(Map<String, String> map, List<String> arg);

}
