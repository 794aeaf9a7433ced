"""Small working replacement for the shop's API server, for local runs and tests.

Start: python3 shop_server.py [port]   (default 8765, or env SHOP_PORT). Binds 127.0.0.1.
State (users, SMS codes, catalogue, orders, returns) is loaded from seed.json beside this
file and kept in memory. Requests: /?m=X&a=Y&k=v (GET, or POST form body; body wins).
Also serves GET /img/<name>.png (generated solid-colour PNG) and GET /agree.html.
"""
import hashlib
import json
import os
import random
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()
STATE = {}
SMS = {}
STEP_NAMES = ["提交申请", "审核通过", "寄回商品", "商家收货", "退款完成"]
FIGURES = ["hxId", "hxPsd", "headIcon", "sharePrice", "myStock", "myWealth", "level", "newStock"]


def say(text):
    print(text, flush=True)


def load_state():
    with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
        state = json.load(f)
    now = int(time.time())
    for r in state["returns"]:
        r["deadline"] = now + int(r.get("deadlineIn", 0))
        r["deliveryTime"] = now - int(r["shippedAgo"]) if r.get("shippedAgo") else 0
        r["steps"] = [{"t": now - int(s.get("ago", 0)), "text": s["text"]} for s in r.get("steps", [])]
    return state


def png_bytes(name):
    r, g, b = hashlib.md5(name.encode("utf-8")).digest()[:3]
    size = 64
    raw = (b"\x00" + bytes((r, g, b)) * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


AGREE_HTML = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>用户服务协议</title></head>
<body><h3>用户服务协议</h3>
<p>欢迎使用本商城。注册即表示您同意遵守本协议的全部条款。</p>
<p>请妥善保管您的账号和密码，因个人保管不善造成的损失由用户自行承担。</p>
<p>本协议的最终解释权归本商城所有。</p>
</body></html>
"""


def ok(message="操作成功", **fields):
    return dict(result=1, message=message, **fields)


def fail(message):
    return {"result": 0, "message": message}


class Api:
    """One request: p = merged parameters, host = Host header for image URLs."""

    def __init__(self, p, host):
        self.p, self.host = p, host

    def img(self, name):
        return "http://%s/img/%s.png" % (self.host, name) if name else ""

    def link(self, value):
        return str(value).replace("{host}", self.host)

    def user_figures(self, u):
        out = {k: str(u.get(k, "")) for k in FIGURES}
        out["headIcon"] = self.img(u.get("headIcon"))
        return out

    def new_user(self, **fields):
        users = STATE["users"]
        uid = str(max([int(u["id"]) for u in users] + [10000]) + 1)
        u = dict(STATE["newUser"], id=uid, hxId="hx" + uid, hxPsd="%06d" % random.randint(0, 999999))
        u.update({k: v for k, v in fields.items() if v})
        users.append(u)
        return u

    # ---- Other ----
    def other_msg(self):
        phone = self.p.get("mobile", "").strip()
        if len(phone) < 11 or not phone.isdigit():
            return fail("请输入正确的手机号码")
        code = "%06d" % random.randint(0, 999999)
        SMS[phone] = code
        say("SMS code for %s: %s" % (phone, code))
        return ok("验证码已发送")

    def other_start(self):
        s = STATE["start"]
        return ok(customerPhone=s["customerPhone"], hideSearch=bool(s["hideSearch"]))

    # ---- users ----
    def users_reg(self):
        phone, pwd, code = (self.p.get(k, "").strip() for k in ("user_name", "password", "code"))
        if not phone or not pwd:
            return fail("手机号和密码不能为空")
        if not code or SMS.get(phone) != code:
            return fail("验证码错误")
        if any(u.get("phone") == phone for u in STATE["users"]):
            return fail("该手机号已注册")
        u = self.new_user(phone=phone, password=pwd, name=phone, uuid=self.p.get("uuid"),
                          recom_phone=self.p.get("recom_phone"), other_login=self.p.get("other_login"))
        del SMS[phone]
        return ok("注册成功", data=u["id"], uid=u["id"], **self.user_figures(u))

    def safe_login(self):
        name, pwd = self.p.get("user_name", "").strip(), self.p.get("password", "")
        for u in STATE["users"]:
            if name and u.get("phone") == name and u.get("password") == pwd:
                return ok("登录成功", data=u["id"], uid=u["id"], **self.user_figures(u))
        return fail("用户名或密码错误")

    def users_otherlogin(self):
        kind, account = self.p.get("other_login", ""), self.p.get("account", "")
        if not kind or not account:
            return fail("第三方账号信息不完整")
        u = next((u for u in STATE["users"] if u.get("other_login") == kind and u.get("account") == account), None)
        if u is None:
            u = self.new_user(other_login=kind, account=account, name=self.p.get("user_name") or ("用户" + account[-4:]))
        data = self.user_figures(u)
        del data["newStock"]
        return ok("登录成功", data=dict(userId=u["id"], userName=u.get("name", ""), **data))

    def bask_order_goods(self):
        uid = self.p.get("user_id", "")
        mine = [o for o in STATE["orders"] if o["userId"] == uid]
        return ok(data={"totals": len(mine), "availableCount": sum(1 for o in mine if not o.get("shown"))})

    # ---- catalogue ----
    def visible(self, rows):
        sex = self.p.get("sex", "0") or "0"
        return [r for r in rows if sex == "0" or r.get("sex", "0") in (sex, "0")]

    def brand_block(self, block, down):
        items = [dict(brandId=b["brandId"], brandName=b["brandName"], imgUrl=self.img(b.get("img")), down=down,
                      likeNum=int(b.get("likeNum", 0)), max=int(b.get("max", 0)), more=bool(b.get("more")))
                 for b in self.visible(block["items"])]
        return {"icon": self.img(block.get("icon")), "title": block.get("title", ""), "items": items}

    def home_goods(self, g):
        return dict(goodsId=str(g["id"]), goodsName=g["name"], stocknum=str(g.get("stock", 0)),
                    label=g.get("label", "新品" if g.get("stock", 0) else "售罄"),
                    discount="%.1f" % (10.0 * float(g["flash"]) / float(g["shop"])),
                    saleType=g.get("saleType", "1"), crazyPrice=g["crazy"], flashPrice=g["flash"],
                    shopPrice=g["shop"], img320url=self.img("goods%s_320" % g["id"]),
                    img640url=self.img("goods%s_640" % g["id"]))

    def mall_home(self):
        banners = [dict(link=self.link(b["link"]), type=int(b["type"]), imgUrl=self.img(b["img"]))
                   for b in self.visible(STATE["banners"])]
        templates = [{"tType": int(t["tType"]),
                      "item": [dict(type=str(i["type"]), link=self.link(i["link"]), name=i["name"],
                                    imgUrl=self.img(i.get("img"))) for i in t["item"]]}
                     for t in self.visible(STATE["templates"])]
        gb = STATE["goodsBlock"]
        goods = {"icon": self.img(gb.get("icon")), "title": gb.get("title", ""),
                 "items": [self.home_goods(g) for g in self.visible(STATE["goods"]) if g.get("home")]}
        return ok("获取成功", banners=banners, bannerRatio=STATE.get("bannerRatio", "2:1"),
                  brands=self.brand_block(STATE["brands"], False), templates=templates,
                  downBrands=self.brand_block(STATE["downBrands"], True), goods=goods)

    def goods_goodslist(self, page_size=6):
        kw = self.p.get("keyword", "").strip().lower()
        try:
            page = max(1, int(self.p.get("nowpage", "1") or 1))
        except ValueError:
            page = 1
        found = [g for g in STATE["goods"] if kw in g["name"].lower()]
        if not found:
            specials = [dict(linkId=s["linkId"], saleType=str(s.get("saleType", "2")), title=s["title"],
                             imgUrl=self.img(s.get("img"))) for s in STATE["specials"] if kw in s["title"].lower()]
            return ok("没有找到相关商品" if not specials else "为你推荐相关专场",
                      nextPage="", goods=[], specials=specials)
        rows = found[(page - 1) * page_size: page * page_size]
        more = len(found) > page * page_size
        return ok("获取成功", nextPage=str(page + 1) if more else "", specials=[],
                  goods=[dict(goodsId=int(g["id"]), goodsName=g["name"], imgUrl=self.img("goods%s" % g["id"]),
                              price=g["flash"]) for g in rows])

    # ---- returns ----
    def find_return(self):
        no = self.p.get("return_no", "").strip()
        return next((r for r in STATE["returns"] if r["returnNo"] == no), None)

    def safe_returngoodsdetail(self):
        r = self.find_return()
        if r is None:
            return fail("退货单不存在")
        s = int(r["stage"])
        status = [{"activate": (2 if r.get("refused") else 1) if i == s else (1 if i < s else 0),
                   "statusName": n} for i, n in enumerate(STEP_NAMES)]
        g = r["goods"]
        amount = float(g["price"]) * int(g["num"])
        freight = float(r.get("freight", 0))
        steps = sorted(r["steps"], key=lambda x: -x["t"])
        return ok(
            "获取成功", consignee=r["consignee"], mobile=r["mobile"], address=r["address"], info=r.get("info", ""),
            submitTime=str(max(0, r["deadline"] - int(time.time()))), status=status,
            goods=dict(goodsId=str(g["goodsId"]), goodsName=g["goodsName"], isSale=int(g.get("isSale", 1)),
                       imgUrl=self.img(g.get("img")), price=g["price"], num=str(g["num"]),
                       skuSize=g.get("skuSize", ""), color=g.get("color", "")),
            returnPrice=[{"name": "商品金额", "price": "%.2f" % amount}, {"name": "运费", "price": "%.2f" % freight},
                         {"name": "退款金额", "price": "%.2f" % (amount + freight)}],
            payName=r.get("payName", ""), bestTime=r.get("bestTime", ""), isInvoice=int(r.get("isInvoice", 0)),
            invoiceTitle=r.get("invoiceTitle", ""), remark=r.get("remark", ""),
            showDelivery=1 if r.get("deliveryInnerNo") else 0,
            step=[{"times": time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(x["t"])), "text": x["text"]}
                  for x in steps],
            deliveryTime=int(r.get("deliveryTime", 0)), deliveryName=r.get("deliveryName", ""),
            deliveryInnerNo=r.get("deliveryInnerNo", ""))

    def returngoods_deliveryno(self):
        r = self.find_return()
        if r is None:
            return fail("退货单不存在")
        no = self.p.get("delivery_no", "").strip()
        if not no:
            return fail("物流单号不能为空")
        now = int(time.time())
        r.update(deliveryInnerNo=no, deliveryTime=now, stage=min(4, int(r["stage"]) + 1), refused=False)
        r["steps"].append({"t": now, "text": "已寄回，运单号 %s" % no})
        return ok("运单号提交成功")


ROUTES = {
    ("other", "msg"): Api.other_msg, ("other", "start"): Api.other_start,
    ("users", "reg"): Api.users_reg, ("users", "otherlogin"): Api.users_otherlogin,
    ("safe", "login"): Api.safe_login, ("safe", "returngoodsdetail"): Api.safe_returngoodsdetail,
    ("bask_order", "goods"): Api.bask_order_goods, ("mall", "home"): Api.mall_home,
    ("goods", "goodslist"): Api.goods_goodslist, ("returngoods", "deliveryno"): Api.returngoods_deliveryno,
}


def parse(text):
    return {k: v[0] for k, v in parse_qs(text, keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self, body=""):
        # The request line arrives as latin-1; raw UTF-8 bytes in it are decoded back here.
        target = self.path.encode("latin-1", "replace").decode("utf-8", "replace")
        url = urlsplit(target)
        if url.path.startswith("/img/") and url.path.endswith(".png"):
            return self.send(200, png_bytes(url.path[5:-4]), "image/png")
        if url.path == "/agree.html":
            return self.send(200, AGREE_HTML.encode("utf-8"), "text/html; charset=utf-8")
        params = parse(url.query)
        params.update(parse(body))
        host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
        route = ROUTES.get((params.get("m", "").lower(), params.get("a", "").lower()))
        try:
            with LOCK:
                answer = route(Api(params, host)) if route else fail(
                    "未知接口 m=%s a=%s" % (params.get("m", ""), params.get("a", "")))
        except Exception as e:  # a bad parameter must not kill the server
            answer = fail("服务器错误: %s" % e)
        self.send(200, json.dumps(answer, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_POST(self):
        size = int(self.headers.get("Content-Length") or 0)
        self.do_GET(self.rfile.read(size).decode("utf-8", "replace") if size else "")


def main():
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("SHOP_PORT", "8765"))
    STATE.update(load_state())
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    say("listening on %d" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
