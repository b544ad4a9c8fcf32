/*
 * Holds the piggybankInfo reply as Gson parses it: a preformatted yield string, the usable balance
 * and a nested bonus record. CunqianguanActivity reads all of it through the getters, with the
 * nested record supplying the totals and the date.
 */
package com.weldaza.vfunding.activity.cunqianguan;

public class CunqianguanInfo {

	/**
	 * Kept as text and shown as it arrives.
	 */
	private String servenDayOfYearYieldsStr;

	private AccountSinabonusEntity accountSinabonus;

	private double useMoney;

	public void setAccountSinabonus(AccountSinabonusEntity accountSinabonus) {
		this.accountSinabonus = accountSinabonus;
	}

	public void setUseMoney(double useMoney) {
		this.useMoney = useMoney;
	}

	public AccountSinabonusEntity getAccountSinabonus() {
		return accountSinabonus;
	}

	public double getUseMoney() {
		return useMoney;
	}

	public String getServenDayOfYearYieldsStr() {
		return servenDayOfYearYieldsStr;
	}

	public void setServenDayOfYearYieldsStr(String servenDayOfYearYieldsStr) {
		this.servenDayOfYearYieldsStr = servenDayOfYearYieldsStr;
	}

	/**
	 * Holds the bonus figures. CunqianguanActivity compares sinaBonusPrevious with 0.000001 to
	 * decide whether to show updatetime.
	 */
	public class AccountSinabonusEntity {
		private double sinaBonusTotal;

		/**
		 * A date string that is passed to StringUtil.getFormatDateString before it is displayed.
		 */
		private String updatetime;

		private int userId;

		private double sinaBonusPrevious;

		public void setSinaBonusTotal(double sinaBonusTotal) {
			this.sinaBonusTotal = sinaBonusTotal;
		}

		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setSinaBonusPrevious(double sinaBonusPrevious) {
			this.sinaBonusPrevious = sinaBonusPrevious;
		}

		public double getSinaBonusTotal() {
			return sinaBonusTotal;
		}

		public String getUpdatetime() {
			return updatetime;
		}

		public int getUserId() {
			return userId;
		}

		public double getSinaBonusPrevious() {
			return sinaBonusPrevious;
		}

	}

}
