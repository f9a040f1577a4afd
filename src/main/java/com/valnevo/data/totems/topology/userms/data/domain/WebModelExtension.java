/*
 * Extends WebModel with a homePage list of Menu items; Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.topology.userms.menu.data.domain.Menu;

import java.util.List;

import lombok.Data;

@Data
public class WebModelExtension extends WebModel {
	private static final long serialVersionUID = 2856034001036079832L;
	private List<Menu> homePage;
}
